package art.library.utils.resources;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Access to the resources of the application (data files, icons), read from the classpath.
 */
public class Resources {

	/* *****************************************************************
	 *             URL / stream
	 * ****************************************************************/

	/**
	 * URL of the resource, null when it does not exist.
	 */
	public static URL getResourceURL(String name) {
		return Resources.class.getClassLoader().getResource(name);
	}

	/**
	 * Stream of the resource, null when it does not exist.
	 */
	public static InputStream getResourceStream(String name) {
		return getResourceStream(Resources.class.getClassLoader(), name);
	}

	/**
	 * Stream of the resource found by the given class loader, null when it does not exist.
	 */
	public static InputStream getResourceStream(ClassLoader classLoader, String name) {
		return classLoader.getResourceAsStream(name);
	}

	/* *****************************************************************
	 *             data
	 * ****************************************************************/

	/**
	 * Whole content of the resource.
	 */
	public static byte[] getResourceData(String name) throws IOException {
		try (InputStream stream = getResourceStream(name)) {
			if (stream == null) {
				throw new FileNotFoundException("Resource not found: " + name);
			}
			return stream.readAllBytes();
		}
	}

	/**
	 * Whole content of the resource.
	 */
	public static byte[] getResourceBytes(String name) throws IOException {
		return getResourceData(name);
	}

	/* *****************************************************************
	 *             images
	 * ****************************************************************/

	/**
	 * Image of the resource, null when it does not exist or cannot be read.
	 */
	public static BufferedImage getResourceImage(String name) {
		URL url = getResourceURL(name);
		if (url == null) {
			return null;
		}
		try {
			return ImageIO.read(url);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Icon of the resource, null when it does not exist.
	 */
	public static ImageIcon getResourceIcon(String name) {
		URL url = getResourceURL(name);
		return (url != null) ? new ImageIcon(url) : null;
	}

	/**
	 * Icon of the resource, null when it does not exist.
	 */
	public static ImageIcon getResourceImageIcon(String name) {
		return getResourceIcon(name);
	}
}
