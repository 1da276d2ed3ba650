package art.client.GUI.components.window.card.cctv;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

/**
 * Keyboard input of the PTZ orders of a camera video panel: arrows move, Home goes home, End turns 180,
 * Page up/down zoom, +/- focus; releasing the key stops the movement.
 */
public class CameraActionInputComponent extends JComponent implements KeyListener {

	private static final int SPEED = 50;
	private final PanelCameraVideoRender panelCameraVideoRender;

	public CameraActionInputComponent(PanelCameraVideoRender panelCameraVideoRender) {
		this.panelCameraVideoRender = panelCameraVideoRender;
		setFocusable(true);
		addKeyListener(this);
	}

	private int getDirection(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_UP: return 1;
			case KeyEvent.VK_LEFT: return 2;
			case KeyEvent.VK_DOWN: return 3;
			case KeyEvent.VK_RIGHT: return 4;
			case KeyEvent.VK_HOME: return 5;
			case KeyEvent.VK_END: return 6;
			case KeyEvent.VK_PAGE_UP: return 7;
			case KeyEvent.VK_PAGE_DOWN: return 8;
			case KeyEvent.VK_ADD:
			case KeyEvent.VK_PLUS: return 9;
			case KeyEvent.VK_SUBTRACT:
			case KeyEvent.VK_MINUS: return 10;
			default: return 0;
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int direction = getDirection(e);
		if (direction > 0) {
			panelCameraVideoRender.panTiltZoom(direction, SPEED, true);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (getDirection(e) > 0) {
			panelCameraVideoRender.panTiltZoom(getDirection(e), SPEED, false);
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
