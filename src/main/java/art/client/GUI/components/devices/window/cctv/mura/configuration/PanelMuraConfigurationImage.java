package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * One image of the videowall (Mura) library, fitted in the panel
 */
public class PanelMuraConfigurationImage extends FlatPanel {

	private BufferedImage image = null;

	/**
	 * Constructor
	 * @param data Image (PNG, JPG...), may be empty
	 */
	public PanelMuraConfigurationImage(byte[] data) {
		setBackground(Color.darkGray);
		try {
			if (data != null && data.length > 0) {
				image = ImageIO.read(new ByteArrayInputStream(data));
			}
		} catch (Exception e) {
			image = null;
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) {
			String text = Shared.getMessage("Image not available");
			g.setColor(Color.lightGray);
			g.drawString(text, Math.max(5, (getWidth() - g.getFontMetrics().stringWidth(text)) / 2), getHeight() / 2);
			return;
		}
		double scale = Math.min(1d, Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight()));
		int w = (int) (image.getWidth() * scale);
		int h = (int) (image.getHeight() * scale);
		g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
	}
}
