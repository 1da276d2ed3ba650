package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.library.gui.flat.FlatPanel;
import art.library.model.devices.vms.general.VmsGeneralInformation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Realistic preview of a message: the image of the message as the LEDs of the sign show it
 */
public class PanelRealistic extends FlatPanel {

	private final VmsGeneralInformation vmsGeneralInformation;
	private BufferedImage image = null;

	/**
	 * Constructor
	 * @param vmsGeneralInformation Information of the sign (resolution)
	 */
	public PanelRealistic(VmsGeneralInformation vmsGeneralInformation) {
		this.vmsGeneralInformation = vmsGeneralInformation;
		setBackground(Color.black);
	}

	/**
	 * Image to show
	 * @param image Realistic image of the message
	 */
	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(Color.black);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (image == null) {
			return;
		}
		// Keep the aspect ratio of the sign when it is known
		double ratio = (double) image.getWidth() / Math.max(1, image.getHeight());
		if (vmsGeneralInformation != null && vmsGeneralInformation.getResolutionWidth() > 0 && vmsGeneralInformation.getResolutionHeight() > 0) {
			ratio = (double) vmsGeneralInformation.getResolutionWidth() / vmsGeneralInformation.getResolutionHeight();
		}
		int w = getWidth();
		int h = (int) Math.round(w / ratio);
		if (h > getHeight()) {
			h = getHeight();
			w = (int) Math.round(h * ratio);
		}
		g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
	}
}
