/*
 * Draws camera pan, tilt, zoom, home and half-turn icons over a parent component and turns mouse
 * presses on them into camera commands. setCamera builds one FlatButton per ACTION, holding the
 * action, its icon and the camera. paintOverlay recomputes each button's position from the
 * parent's current size and draws the icon. The mouse handlers hit-test against those stored
 * positions, so a press only registers after at least one paint. A press runs the icon's action,
 * such as a continuous move, and the following release sends STOP, so movement lasts as long as
 * the button is held.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.invokes.InvokesCamera;
import art.library.gui.flat.FlatButton;
import art.library.model.devices.cctv.camera.Camera;
import art.library.utils.ArticImages;
import art.library.utils.resources.Resources;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;

public class CameraOverlayRenderer implements MouseListener, MouseMotionListener {

	/**
	 * Icons are loaded once, when the class loads, and recoloured from black to this blue; a
	 * failed load makes tryGetBufferedImage return null instead of throwing.
	 */
	private static Color color = new Color(64, 128, 255);
	private static final BufferedImage imageMoveUp = ArticImages.transformImage(Color.black, color, 25, tryGetBufferedImage("data/art.client/icons/48x48/camera-up.png"));
	private static final BufferedImage imageMoveLeft = ArticImages.transformImage(Color.black, color, 25, tryGetBufferedImage("data/art.client/icons/48x48/camera-left.png"));
	private static final BufferedImage imageMoveDown = ArticImages.transformImage(Color.black, color, 25, tryGetBufferedImage("data/art.client/icons/48x48/camera-down.png"));
	private static final BufferedImage imageMoveRight = ArticImages.transformImage(Color.black, color, 25, tryGetBufferedImage("data/art.client/icons/48x48/camera-right.png"));
	private static final BufferedImage imageZoomIn = ArticImages.transformImage(Color.black, color, 25, tryGetBufferedImage("data/art.client/icons/32x32/plus.png"));
	private static final BufferedImage imageZoomOut = ArticImages.transformImage(Color.black, color, 25, tryGetBufferedImage("data/art.client/icons/32x32/minus.png"));
	private static final BufferedImage imageHome = ArticImages.transformImage(Color.black, color, 25, tryGetBufferedImage("data/art.client/icons/32x32/001-homepage.png"));
	private static final BufferedImage image180 = ArticImages.transformImage(Color.black, color, 25, tryGetBufferedImage("data/art.client/icons/32x32/002-refresh.png"));

	/**
	 * Positions are fractions of the parent. Absolute actions (the corner zoom, home and turn
	 * icons) use the full width and height, while the others use a centred square so the arrow
	 * cross keeps its shape. STOP has no icon, so it is never drawn or hit and is only triggered
	 * by mouseReleased.
	 */
	enum ACTION {
		UP(0.5f, 0.40f, imageMoveUp, false),
		DOWN(0.5f, 0.60f, imageMoveDown, false),
		LEFT(0.4f, 0.5f, imageMoveLeft, false),
		RIGHT(0.6f, 0.5f, imageMoveRight, false),
		ZOOM_IN(0.90f, 0.15f, imageZoomIn, true),
		ZOOM_OUT(0.95f, 0.15f, imageZoomOut, true),
		HOME(0.90f, 0.05f, imageHome, true),
		TURN_180(0.95f, 0.05f, image180, true),
		STOP(0f, 0f, null, false);

		final float x_relative, y_relative;
		final boolean absolute;
		final BufferedImage image;

		ACTION(float x_relative, float y_relative, BufferedImage image, boolean absolute) {
			this.x_relative = x_relative;
			this.y_relative = y_relative;
			this.absolute = absolute;
			this.image = image;
		}

		/**
		 * Every move uses speed 50, and the sign gives the direction: the first argument carries
		 * left and right, the second up and down, the third zoom. All nine constants have a case,
		 * so the default is unreachable.
		 */
		public void performAction(Camera camera) throws Exception {
			int panSpeed = 50;

			switch (this) {
				case UP:
					InvokesCamera.continousMove(camera, 0, panSpeed, 0);
					break;
				case DOWN:
					InvokesCamera.continousMove(camera, 0, -panSpeed, 0);
					break;
				case LEFT:
					InvokesCamera.continousMove(camera, -panSpeed, 0, 0);
					break;
				case RIGHT:
					InvokesCamera.continousMove(camera, panSpeed, 0, 0);
					break;
				case ZOOM_IN:
					InvokesCamera.continousMove(camera, 0, 0, panSpeed);
					break;
				case ZOOM_OUT:
					InvokesCamera.continousMove(camera, 0, 0, -panSpeed);
					break;
				case HOME:
					InvokesCamera.setHomePosition(camera);
					break;
				case TURN_180:
					InvokesCamera.move180(camera);
					break;
				case STOP:
					InvokesCamera.stopMove(camera);
					break;
				default:
					throw new AssertionError();
			}
		}

		public MyOverlayButton getComponentButton(Camera camera) {
			return new MyOverlayButton(this, image, camera, absolute) {
				@Override
				protected float[] getRelativePosition() {
					return new float[] { x_relative, y_relative };
				}
			};
		}
	}

	/**
	 * Rebuilt by setCamera and shared by painting and the mouse handlers; holds one button per
	 * ACTION.
	 */
	private final List<MyOverlayButton> lbuttons = new ArrayList<>();
	private Component parentCom;
	private boolean overlayEnabled = true;

	public CameraOverlayRenderer(Component com, Camera camera) {
		this.setParentComponent(com);
		this.setCamera(camera);
	}

	public CameraOverlayRenderer(Component com) {
		this(com, null);
	}

	public void setParentComponent(Component com) {
		// A null parent throws NullPointerException at once, because paintOverlay needs its size
		// on every paint.
		Objects.requireNonNull(com, "Rendering compoonent cannot be null");
		parentCom = com;
	}

	public void setCamera(Camera camera) {
		// Camera may be null, as the one-argument constructor passes; any exception from a command
		// is swallowed in the button's listener.
		lbuttons.clear();
		Stream.of(ACTION.values())
				.map(action -> action.getComponentButton(camera))
				.forEach(lbuttons::add);
	}

	public void paintOverlay(Graphics2D g2) {

		if (overlayEnabled) {
			// Positions are refreshed before drawing so the icons follow resizes, and the same
			// positions serve the next hit test.
			lbuttons.forEach(button -> button.updateBounds(parentCom));
			try {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				// These settings stay on the passed Graphics2D after return, including the last
				// composite set in the loop.
				g2.setStroke(new BasicStroke(3, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
				for (MyOverlayButton button : lbuttons) {
					if (button.getImage() == null) {
						continue;
					}
					g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, button.selected ? 1 : 0.5f));
					g2.drawImage(button.getImage(), button.getXCoord(), button.getYCoord(), null);
				}
			} catch (Exception e) {
			}
		}
	}

	public void enableOverlay(boolean enable) {
		overlayEnabled = enable;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Clicks every button whose icon contains the point; doClick runs the listener, which
		// marks the button selected and sends its command.
		lbuttons.stream()
				.filter(button -> button.isInsideBounds(e.getPoint()))
				.forEach(AbstractButton::doClick);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Only a press that hit an icon leaves a button selected, so releases elsewhere send
		// nothing; after a hit, STOP is sent even for HOME and TURN_180.
		List<MyOverlayButton> lSelectedButtons = lbuttons.stream().filter(button -> button.selected)
				.collect(Collectors.toList());
		if (!lSelectedButtons.isEmpty()) {
			lSelectedButtons.forEach(button -> button.selected = false);
			lbuttons.stream()
					.filter(button -> button.action.equals(ACTION.STOP))
					.findAny()
					.ifPresent(AbstractButton::doClick);
		}

	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	private static BufferedImage tryGetBufferedImage(String url) {
		try {
			return ImageIO.read(Resources.getResourceURL(url));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Holds one action, its icon and its camera, plus the selected flag and the icon's top-left
	 * point, both of which the renderer reads and writes.
	 */
	private abstract static class MyOverlayButton extends FlatButton {

		public final ACTION action;
		private final boolean absolutePosition;
		private final BufferedImage image;
		private final Camera camera;
		public boolean selected;
		private Point bounds;

		public MyOverlayButton(ACTION action, BufferedImage image, Camera camera, boolean absolute) {
			this.action = action;
			this.image = image;
			this.camera = camera;
			this.absolutePosition = absolute;
			initialise();
		}

		private void initialise() {
			addActionListener(evt -> {
				try {
					// Marked selected only when there is an icon, so STOP, clicked on release,
					// never stays selected.
					selected = image != null;
					action.performAction(camera);
				} catch (Exception e) {
				}
			});
		}

		public int getXCoord() {
			return (this.bounds != null) ? this.bounds.x : 0;
		}

		public int getYCoord() {
			return (this.bounds != null) ? this.bounds.y : 0;
		}

		public void updateBounds(Component com) {
			if (image != null) {
				if (absolutePosition) {
					updateAbsolutePosition(com);
				} else {
					updateRelativePosition(com);
				}
			}
		}

		/**
		 * Places the icon inside a square the size of the smaller side, centred in the parent,
		 * then keeps it at least 20 px from the right and bottom edges. For an 800x600 parent the
		 * square is 600 and the x offset 100, so UP at (0.5, 0.4) with a 48 px icon gives x =
		 * min(100+300-24, 732) = 376 and y = min(0+240-24, 532) = 216.
		 */
		private void updateRelativePosition(Component com) {
			int width = com.getWidth();
			int height = com.getHeight();
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();
			int squareSize = Math.min(width, height);
			int x_diff = Math.abs(squareSize - width);
			int y_diff = Math.abs(squareSize - height);
			int x_offset = x_diff / 2;
			int y_offset = y_diff / 2;
			int relative_x = (int) (squareSize * (getRelativePosition())[0]);
			int relative_y = (int) (squareSize * (getRelativePosition())[1]);
			this.bounds = new Point(Math.min(x_offset + relative_x - imageWidth / 2, width - imageWidth - 20),
					Math.min(y_offset + relative_y - imageHeight / 2, height - imageHeight - 20));
		}

		/**
		 * Centres the icon on the fraction of the full size, with no edge clamp; ZOOM_IN at (0.9,
		 * 0.15) with a 32 px icon on 800x600 lands at (720-16, 90-16) = (704, 74).
		 */
		private void updateAbsolutePosition(Component com) {
			int relative_x = (int) (com.getWidth() * (getRelativePosition())[0]);
			int relative_y = (int) (com.getHeight() * (getRelativePosition())[1]);
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();
			this.bounds = new Point(relative_x - imageWidth / 2, relative_y - imageHeight / 2);
		}

		protected abstract float[] getRelativePosition();

		public BufferedImage getImage() {
			return image;
		}

		/**
		 * Draws the icon at the stored point with the same opacity rule as paintOverlay, and draws
		 * nothing before a position is known.
		 */
		@Override
		public void paint(Graphics g) {
			if (image == null || bounds == null) {
				return;
			}
			try {
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				g2.setBackground(new Color(255, 255, 255, 0));
				g2.clearRect(0, 0, getWidth(), getHeight());
				g2.setStroke(new BasicStroke(3, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, selected ? 1 : 0.5f));
				g2.drawImage(image, (int) bounds.x, (int) bounds.y, null);
			} catch (Exception e) {
			}
		}

		/**
		 * Returns false until updateBounds has run with an icon, so STOP and buttons without an
		 * icon can never be hit.
		 */
		public boolean isInsideBounds(Point p) {
			if (bounds == null) {
				return false;
			}
			Rectangle rect = new Rectangle(bounds.x, bounds.y, image.getWidth(), image.getHeight());
			return rect.contains(p);
		}
	}
}
