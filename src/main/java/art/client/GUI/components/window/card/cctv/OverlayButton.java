package art.client.GUI.components.window.card.cctv;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

/**
 * Button painted over the video of a camera (overlay): its image, opaque when selected, half transparent otherwise
 */
public class OverlayButton extends JButton {

	protected final PanelCameraVideoRender panelCameraVideoRender;
	private BufferedImage image;
	private boolean selected = false;

	public OverlayButton(BufferedImage bufferedImage, PanelCameraVideoRender panelCameraVideoRender) {
		this.image = bufferedImage;
		this.panelCameraVideoRender = panelCameraVideoRender;
		setOpaque(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusable(false);
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean value) {
		selected = value;
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		try {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setBackground(new Color(255, 255, 255, 0));
			g2.clearRect(0, 0, getWidth(), getHeight());
			if (image != null) {
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, selected ? 1.00f : 0.50f));
				g2.drawImage(image, 0, 0, getWidth(), getHeight(), null);
			}
		} catch (Exception e) {
		}
	}
}
