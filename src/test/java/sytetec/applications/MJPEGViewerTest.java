package sytetec.applications;

import static org.junit.jupiter.api.Assertions.*;

import art.library.gui.FlatGUI;
import art.library.interop.serialization.Serialization;
import art.library.utils.resources.Resources;
import sytetec.applications.mjpegviewer.GUI.ViewerPanel;
import sytetec.applications.mjpegviewer.GUI.ViewerWindow;
import sytetec.applications.mjpegviewer.Shared;
import sytetec.applications.mjpegviewer.configuration.Configuration;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The MJPEG viewer decodes a recording, steps through its frames and exports it. */
class MJPEGViewerTest {

	static final Color[] COLORS = { Color.RED, Color.GREEN, Color.BLUE };

	@BeforeAll
	static void configure() throws Exception {
		Shared.configuration = Serialization.deserialize(Configuration.class,
				Resources.getResourceStream("data/" + Shared.applicationName + ".json"));
		FlatGUI.initialise(Shared.configuration.language);
	}

	/** A recording as the cameras write it: header, frame index, JPEG frames. */
	static byte[] recording() throws Exception {
		byte[][] frames = new byte[COLORS.length][];
		for (int i = 0; i < frames.length; i++) {
			BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(COLORS[i]);
			g.fillRect(0, 0, 64, 48);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ImageIO.write(image, "jpg", bos);
			frames[i] = bos.toByteArray();
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeLong(1000);
		dos.writeLong(1000 + 200 * frames.length);
		dos.writeInt(frames.length);
		dos.writeInt(5);
		long location = 24 + 24L * frames.length;
		for (int i = 0; i < frames.length; i++) {
			dos.writeLong(location);
			dos.writeLong(frames[i].length);
			dos.writeLong(1000 + 200 * i);
			location += frames[i].length;
		}
		for (byte[] frame : frames) dos.write(frame);
		return bos.toByteArray();
	}

	static AbstractButton button(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && ((AbstractButton) component).getText().replace("&", "").equals(text))
				return (AbstractButton) component;
			if (component instanceof Container) {
				AbstractButton button = button((Container) component, text);
				if (button != null) return button;
			}
		}
		return null;
	}

	static Color shown(ViewerPanel viewer) {
		return new Color(viewer.getCurrentPicture().getRGB(32, 24));
	}

	static void assertShows(Color expected, ViewerPanel viewer) {
		Color color = shown(viewer);
		assertTrue(Math.abs(color.getRed() - expected.getRed()) < 40 && Math.abs(color.getGreen() - expected.getGreen()) < 40
				&& Math.abs(color.getBlue() - expected.getBlue()) < 40, "frame shown: " + color);
	}

	@Test
	void decodesStepsAndExports() throws Exception {
		ViewerWindow window = new ViewerWindow();
		window.pack();
		window.setVisible(true);
		ViewerPanel viewer = window.viewerPanel;
		viewer.load(recording());
		viewer.getDecoder().join(10000);
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(COLORS.length, viewer.getDecoder().lsnapshot.size());
		assertEquals(200, viewer.getDecoder().timexframe);

		SwingUtilities.invokeAndWait(() -> {
			button(window, "Play").doClick(); // pause the playback that starts after loading
			viewer.currentpicture = 0;
			button(window, "Next picture").doClick();
			assertShows(COLORS[1], viewer);
			button(window, "Next picture").doClick();
			button(window, "Next picture").doClick(); // past the last frame it starts again
			assertShows(COLORS[0], viewer);
			button(window, "Previous picture").doClick(); // never before the first
			assertEquals(0, viewer.currentpicture);
		});

		File out = Files.createTempFile("export", ".mp4").toFile();
		viewer.saveFile(out);
		long deadline = System.currentTimeMillis() + 20000;
		while (out.length() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(200);
		Thread.sleep(500);
		assertTrue(out.length() > 0, "exported file is written");
	}
}
