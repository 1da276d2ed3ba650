package art.library.utils.common;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtils {

	/**
	 * Tokens of the text separated by any of the delimiter characters (empty tokens are skipped).
	 */
	public static String[] getStringTokens(String text, String delimiters) {
		List<String> ltoken = new ArrayList<>();
		StringTokenizer tokenizer = new StringTokenizer(text, delimiters);
		while (tokenizer.hasMoreTokens()) {
			ltoken.add(tokenizer.nextToken());
		}
		return ltoken.toArray(new String[0]);
	}
}
