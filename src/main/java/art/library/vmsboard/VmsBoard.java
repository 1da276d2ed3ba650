/*
 * Loads the library configuration from the JSON resource data/art.library.vmsboard.json into
 * Shared.configuration and decodes each proprietary font's per-letter byte arrays into images,
 * stored by font name then letter. The static block runs this when the class is first initialised;
 * main prints the configuration.
 */
package art.library.vmsboard;

import art.library.interop.serialization.Serialization;
import art.library.utils.resources.Resources;
import art.library.vmsboard.configuration.Configuration;
import art.library.vmsboard.configuration.Shared;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;

public class VmsBoard {

	private static boolean initialised = false;

	static {
		VmsBoard.initialise();
	}

	public static void initialise(){

		// After a complete load, later calls return at once.
		if (initialised)
			return;

		// This code initialises the resources specific for the library in directory "data"
		try {
			Shared.configuration = (Configuration) Serialization.deserialize(Configuration.class, Resources.getResourceStream(VmsBoard.class.getClassLoader(), "data/art.library.vmsboard.json"));

			Shared.configuration.propietaryFontsImages = new Hashtable<String, Hashtable<String,BufferedImage>>();
			// Initialise all the proprietary fonts images
			for (String fontName : Shared.configuration.propietaryFonts.keySet()) {
				Hashtable<String, byte[]> letters = Shared.configuration.propietaryFonts.get(fontName);
				Hashtable<String, BufferedImage> lettersImage = new Hashtable<String, BufferedImage>();
				// Initialise all the images from a single font
				for (String letterName : letters.keySet()) {
					try {
						byte[] data = letters.get(letterName);
						// Initialise image from binary data
						ByteArrayInputStream bis = new ByteArrayInputStream(
								data);
						// A letter whose bytes fail to read or decode is skipped, so the font
						// lacks only that glyph.
						BufferedImage image = ImageIO.read(bis);
						bis.close();
						lettersImage.put(letterName, image);
					} catch (Exception e) {
					}
				}
				Shared.configuration.propietaryFontsImages.put(fontName, lettersImage);
			}
			// Set only after every font is done; if anything above fails it stays false and the
			// next call retries.
			VmsBoard.initialised = true;
		} catch (Exception e) {
		}

	}

	public static void main(String[] args){
		try {
			System.out.println(Serialization.toPrettyString(Shared.configuration));
		}
		catch (Exception e) {
		}
		;
	}

}
