package art.client.GUI.components.window.card.cctv;

import art.client.models.Shared;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.cctv.camera.Camera;
import art.library.utils.resources.Resources;

import com.sun.jna.platform.WindowUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Transparent window laid over the video of a camera (vlcj overlay): PTZ buttons, recording button,
 * playback status and the keyboard input of the PTZ orders.
 */
public class OverlayClient extends Window {

	private static final int SPEED = 50;

	private final PanelCameraVideoRender panelCameraVideoRender;
	private Camera camera = null;

	public final OverlayButton componentUp;
	public final OverlayButton componentLeft;
	public final OverlayButton componentDown;
	public final OverlayButton componentRight;
	public final OverlayButton componentHome;
	public final OverlayButton component180;
	public final OverlayButton componentNear;
	public final OverlayButton componentFar;
	public final OverlayButton componentFocusMore;
	public final OverlayButton componentFocusLess;
	public final OverlayButton componentSpeedUp;
	public final OverlayButton componentSpeedDown;
	public final VideoRecordingButton componentVideoRecording;
	public final PlaybackStatusComponent componentPlaybackStatus;
	public final CameraActionInputComponent componentInput;

	public OverlayClient(FlatWindow window, PanelCameraVideoRender panelCameraVideoRender) {
		super(window, WindowUtils.getAlphaCompatibleGraphicsConfiguration());
		this.panelCameraVideoRender = panelCameraVideoRender;
		setBackground(new Color(0, 0, 0, 0));
		setLayout(null);

		componentUp = new ActionButton(1, "data/art.client/icons/48x48/camera-up.png", panelCameraVideoRender);
		componentLeft = new ActionButton(2, "data/art.client/icons/48x48/camera-left.png", panelCameraVideoRender);
		componentDown = new ActionButton(3, "data/art.client/icons/48x48/camera-down.png", panelCameraVideoRender);
		componentRight = new ActionButton(4, "data/art.client/icons/48x48/camera-right.png", panelCameraVideoRender);
		componentHome = new ActionButton(5, "data/art.client/icons/32x32/001-homepage.png", panelCameraVideoRender);
		component180 = new ActionButton(6, "data/art.client/icons/32x32/002-refresh.png", panelCameraVideoRender);
		componentNear = new ActionButton(7, "data/art.client/icons/32x32/plus.png", panelCameraVideoRender);
		componentFar = new ActionButton(8, "data/art.client/icons/32x32/minus.png", panelCameraVideoRender);
		componentFocusMore = new ActionButton(9, "data/art.client/icons/32x32/focus-plus.png", panelCameraVideoRender);
		componentFocusLess = new ActionButton(10, "data/art.client/icons/32x32/focus-minus.png", panelCameraVideoRender);
		componentSpeedUp = new ActionButton(11, "data/art.client/icons/32x32/speed-up.png", panelCameraVideoRender);
		componentSpeedDown = new ActionButton(12, "data/art.client/icons/32x32/speed-down.png", panelCameraVideoRender);
		componentVideoRecording = new VideoRecordingButton(getImage("data/art.client/icons/32x32/record.png"), panelCameraVideoRender);
		componentPlaybackStatus = new PlaybackStatusComponent();
		componentInput = new CameraActionInputComponent(panelCameraVideoRender);

		for (JComponent com : new JComponent[] { componentUp, componentLeft, componentDown, componentRight, componentHome, component180,
				componentNear, componentFar, componentFocusMore, componentFocusLess, componentSpeedUp, componentSpeedDown,
				componentVideoRecording, componentPlaybackStatus, componentInput }) {
			com.setBounds(0, 0, 0, 0);
			add(com);
		}
	}

	private static BufferedImage getImage(String path) {
		try {
			return ImageIO.read(Resources.getResourceURL(path));
		} catch (Exception e) {
			return null;
		}
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
		componentPlaybackStatus.repaint();
	}

	public void reload(Camera camera) {
		setCamera(camera);
		repaint();
	}

	public synchronized void setVisibleCompoments(boolean value, boolean repaint) {
		for (OverlayButton button : getPTZButtons()) {
			button.setVisible(value);
		}
		if (repaint) {
			panelCameraVideoRender.reloadOverlay();
		}
	}

	public synchronized void setSelectedComponents(boolean value) {
		for (OverlayButton button : getPTZButtons()) {
			button.setSelected(value);
		}
		repaint();
	}

	private OverlayButton[] getPTZButtons() {
		return new OverlayButton[] { componentUp, componentLeft, componentDown, componentRight, componentHome, component180,
				componentNear, componentFar, componentFocusMore, componentFocusLess, componentSpeedUp, componentSpeedDown };
	}

	@Override
	public void paint(Graphics g) {
		int w = panelCameraVideoRender.getWidth();
		int h = panelCameraVideoRender.getHeight();
		int w2 = w / 2;
		int h2 = h / 2;
		componentUp.setBounds(w2 - 24, h2 - 96, 48, 48);
		componentLeft.setBounds(w2 - 96, h2 - 24, 48, 48);
		componentDown.setBounds(w2 - 24, h2 + 48, 48, 48);
		componentRight.setBounds(w2 + 48, h2 - 24, 48, 48);
		componentNear.setBounds(w - 48, 16, 32, 32);
		componentFar.setBounds(w - 88, 16, 32, 32);
		component180.setBounds(w - 136, 16, 32, 32);
		componentFocusMore.setBounds(w - 48, 56, 32, 32);
		componentFocusLess.setBounds(w - 88, 56, 32, 32);
		componentSpeedUp.setBounds(w - 48, 96, 32, 32);
		componentSpeedDown.setBounds(w - 88, 96, 32, 32);
		componentHome.setBounds(w - 48, h - 48, 32, 32);
		componentVideoRecording.setBounds(16, h - 48, 32, 32);
		componentPlaybackStatus.setBounds(16, 16, Math.max(0, w - 160), 24);
		componentInput.setBounds(0, 0, 1, 1);
		super.paint(g);
	}

	/**
	 * PTZ button: pressed starts the order, released stops it
	 */
	private static class ActionButton extends OverlayButton {

		public ActionButton(int direction, String image, PanelCameraVideoRender panelCameraVideoRender) {
			super(getImage(image), panelCameraVideoRender);
			addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					panelCameraVideoRender.panTiltZoom(direction, SPEED, true);
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					panelCameraVideoRender.panTiltZoom(direction, SPEED, false);
				}
			});
		}
	}

	/**
	 * Playback status of the video: 0 none, 1 playing, 2 connecting, 3 recording, 4 video lost
	 */
	public class PlaybackStatusComponent extends JComponent {

		private int status = 0;

		public void setStatus(int status) {
			this.status = status;
			repaint();
		}

		public int getStatus() {
			return status;
		}

		@Override
		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setBackground(new Color(255, 255, 255, 0));
			g2.clearRect(0, 0, getWidth(), getHeight());
			String text = null;
			Color color = Color.white;
			switch (status) {
				case 1: text = null; break;
				case 2: text = Shared.getMessage("Connecting"); color = Color.yellow; break;
				case 3: text = Shared.getMessage("Recording"); color = Color.red; break;
				case 4: text = Shared.getMessage("Video lost"); color = Color.red; break;
				default: break;
			}
			String name = camera != null ? camera.toString() : "";
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.85f));
			g2.setFont(getFont() != null ? getFont().deriveFont(Font.BOLD, 14f) : new Font(Font.SANS_SERIF, Font.BOLD, 14));
			g2.setColor(color);
			g2.drawString(text != null ? name + " - " + text : name, 0, getHeight() - 6);
		}
	}
}
