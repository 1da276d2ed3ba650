package art.client.GUI.components.devices.window.cctv.mura.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

/**
 * Current layout of a videowall (Mura): its windows drawn as a grid of monitors, each with its number and caption.
 * One window may be selected.
 */
public class PanelMuraStatusLayout extends FlatPanel {

	private final Mura mura;
	private MuraConfigurationLayoutWindow selectedWindow = null;

	/**
	 * Constructor
	 * @param mura Videowall
	 */
	public PanelMuraStatusLayout(Mura mura) {
		this.mura = mura;
		setBackground(new Color(40, 40, 40));
	}

	/**
	 * @return Current layout of the videowall, null if unknown
	 */
	public MuraConfigurationLayout getLayoutMura() {
		try {
			return mura.getCurrentLayout();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return Windows of the current layout
	 */
	public List<MuraConfigurationLayoutWindow> getWindows() {
		MuraConfigurationLayout layout = getLayoutMura();
		return (layout != null && layout.lwindow != null) ? layout.lwindow : new ArrayList<>();
	}

	/**
	 * @return Bounds of each window of the layout in the panel (same order as {@link #getWindows()})
	 */
	private List<Rectangle> getWindowsBounds() {
		List<Rectangle> result = new ArrayList<>();
		int n = getWindows().size();
		if (n == 0) {
			return result;
		}
		int columns = (int) Math.ceil(Math.sqrt(n));
		int rows = (int) Math.ceil((double) n / columns);
		int margin = 4;
		int w = Math.max(1, (getWidth() - margin) / columns);
		int h = Math.max(1, (getHeight() - margin) / rows);
		for (int i = 0; i < n; i++) {
			int row = i / columns;
			int column = i % columns;
			result.add(new Rectangle(margin + column * w, margin + row * h, w - margin, h - margin));
		}
		return result;
	}

	/**
	 * @param point Point of the panel
	 * @return Window of the layout at the point, null if none
	 */
	public MuraConfigurationLayoutWindow getWindowAt(Point point) {
		List<MuraConfigurationLayoutWindow> lwindow = getWindows();
		List<Rectangle> lbounds = getWindowsBounds();
		for (int i = 0; i < lbounds.size() && i < lwindow.size(); i++) {
			if (lbounds.get(i).contains(point)) {
				return lwindow.get(i);
			}
		}
		return null;
	}

	public MuraConfigurationLayoutWindow getSelectedWindow() {
		return selectedWindow;
	}

	public void setSelectedWindow(MuraConfigurationLayoutWindow window) {
		this.selectedWindow = window;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		List<MuraConfigurationLayoutWindow> lwindow = getWindows();
		if (lwindow.isEmpty()) {
			String text = Shared.getMessage("No layout");
			g2.setColor(Color.lightGray);
			g2.drawString(text, Math.max(5, (getWidth() - g2.getFontMetrics().stringWidth(text)) / 2), getHeight() / 2);
			g2.dispose();
			return;
		}

		List<Rectangle> lbounds = getWindowsBounds();
		for (int i = 0; i < lbounds.size(); i++) {
			MuraConfigurationLayoutWindow window = lwindow.get(i);
			Rectangle r = lbounds.get(i);
			boolean selected = (window == selectedWindow);
			g2.setColor(selected ? new Color(0, 110, 200) : new Color(20, 20, 20));
			g2.fillRect(r.x, r.y, r.width, r.height);
			g2.setColor(selected ? Color.white : Color.gray);
			g2.setStroke(new BasicStroke(selected ? 2f : 1f));
			g2.drawRect(r.x, r.y, r.width, r.height);

			// Number (big) and caption
			String number = (window.number != null) ? window.number : String.valueOf(i + 1);
			g2.setFont(getFont().deriveFont(Font.BOLD, Math.max(10f, Math.min(r.height / 3f, 28f))));
			FontMetrics metrics = g2.getFontMetrics();
			g2.setColor(Color.white);
			g2.drawString(number, r.x + (r.width - metrics.stringWidth(number)) / 2, r.y + r.height / 2);
			if (window.caption != null) {
				String caption = window.caption.replace("window.", "");
				g2.setFont(getFont().deriveFont(Font.PLAIN, 11f));
				metrics = g2.getFontMetrics();
				g2.setColor(Color.lightGray);
				g2.drawString(caption, r.x + Math.max(2, (r.width - metrics.stringWidth(caption)) / 2), r.y + r.height / 2 + metrics.getHeight() + 2);
			}
		}
		g2.dispose();
	}
}
