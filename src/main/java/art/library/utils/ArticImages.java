package art.library.utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class ArticImages {

	/**
	 * Copy of the image (ARGB).
	 */
	public static BufferedImage cloneImage(BufferedImage image) {
		if (image == null) {
			return null;
		}
		BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = copy.createGraphics();
		g2.drawImage(image, 0, 0, null);
		g2.dispose();
		return copy;
	}

	/**
	 * Swaps two colours of the image in place: pixels of colour1 become newColor1
	 * and pixels of colour2 become newColor2 (transparency kept).
	 */
	public static void swapColors(Color color1, Color color2, Color newColor1, Color newColor2, BufferedImage image) {
		int rgb1 = color1.getRGB() & 0xFFFFFF;
		int rgb2 = color2.getRGB() & 0xFFFFFF;
		int newRgb1 = newColor1.getRGB() & 0xFFFFFF;
		int newRgb2 = newColor2.getRGB() & 0xFFFFFF;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int argb = image.getRGB(x, y);
				int alpha = argb & 0xFF000000;
				int rgb = argb & 0xFFFFFF;
				if (rgb == rgb1) {
					image.setRGB(x, y, alpha | newRgb1);
				} else if (rgb == rgb2) {
					image.setRGB(x, y, alpha | newRgb2);
				}
			}
		}
	}

	/**
	 * New image where the pixels close to colour (each component within tolerance)
	 * take newColor, keeping their transparency. Null image gives null.
	 */
	public static BufferedImage transformImage(Color color, Color newColor, int tolerance, BufferedImage image) {
		if (image == null) {
			return null;
		}
		BufferedImage result = cloneImage(image);
		int newRgb = newColor.getRGB() & 0xFFFFFF;
		for (int y = 0; y < result.getHeight(); y++) {
			for (int x = 0; x < result.getWidth(); x++) {
				int argb = result.getRGB(x, y);
				int r = (argb >> 16) & 0xFF;
				int g = (argb >> 8) & 0xFF;
				int b = argb & 0xFF;
				if (Math.abs(r - color.getRed()) <= tolerance
						&& Math.abs(g - color.getGreen()) <= tolerance
						&& Math.abs(b - color.getBlue()) <= tolerance) {
					result.setRGB(x, y, (argb & 0xFF000000) | newRgb);
				}
			}
		}
		return result;
	}
}
