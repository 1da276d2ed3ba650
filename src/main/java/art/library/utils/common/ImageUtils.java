package art.library.utils.common;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageUtils {

	/**
	 * Image decoded from its file data (png, gif, jpg, bmp).
	 */
	public static BufferedImage toBufferedImage(byte[] data) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
		if (image == null) {
			throw new IOException("Unknown image format");
		}
		return image;
	}
}
