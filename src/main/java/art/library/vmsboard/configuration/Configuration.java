package art.library.vmsboard.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

/**
 * Configuration of the library: the proprietary fonts of the boards. Each font is a table
 * letter -> image file (png) of the letter, drawn in yellow on black.
 */
@JsonRootName("Configuration")
public class Configuration {

	@JsonProperty("Propietary fonts")
	public Hashtable<String, Hashtable<String, byte[]>> propietaryFonts = new Hashtable<>();

	/** Images of the letters of each font (from propietaryFonts) */
	@JsonIgnore
	public Hashtable<String, Hashtable<String, BufferedImage>> propietaryFontsImages = new Hashtable<>();

	/**
	 * True when the proprietary font exists.
	 */
	@JsonIgnore
	public boolean existsFont(String fontName) {
		return fontName != null && propietaryFontsImages.containsKey(fontName);
	}

	/**
	 * Image of the letter in the proprietary font, null when the font or the letter does not exist.
	 */
	@JsonIgnore
	public BufferedImage getLetter(String fontName, String letter) {
		if (fontName == null || letter == null) {
			return null;
		}
		Hashtable<String, BufferedImage> letters = propietaryFontsImages.get(fontName);
		return (letters != null) ? letters.get(letter) : null;
	}
}
