package art.library.utils.licence;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the credentials that travel on the wire (user names, passwords).
 * A symmetric pair: decrypt(encrypt(text)) == text. The same text always gives the
 * same encrypted text, so encrypted user names still identify their users.
 */
public class Licence {

	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	private static final SecretKeySpec KEY = createKey("art.library.utils.licence");

	private static SecretKeySpec createKey(String phrase) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(phrase.getBytes(StandardCharsets.UTF_8));
			return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Encrypts the text, Base64 result. Null stays null.
	 */
	public static String encrypt(String text) throws Exception {
		if (text == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, KEY);
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Decrypts a text produced by encrypt. Null stays null.
	 */
	public static String decrypt(String text) throws Exception {
		if (text == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, KEY);
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}
}
