package art.library.utils;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingConstants;

public class ArticGraphics {

	/**
	 * Draws the text inside the rectangle with the current font and colour.
	 *
	 * @param horizontalAlignment SwingConstants.CENTER, LEFT or RIGHT
	 * @param verticalAlignment   SwingConstants.CENTER, TOP or BOTTOM
	 */
	public static void drawString(Graphics2D g2, String text, double x, double y, double width, double height, int horizontalAlignment, int verticalAlignment) {
		if (text == null) {
			return;
		}
		FontMetrics metrics = g2.getFontMetrics();
		double textWidth = metrics.stringWidth(text);

		double tx;
		switch (horizontalAlignment) {
			case SwingConstants.LEFT:
			case SwingConstants.LEADING:
				tx = x;
				break;
			case SwingConstants.RIGHT:
			case SwingConstants.TRAILING:
				tx = x + width - textWidth;
				break;
			default:
				tx = x + (width - textWidth) / 2;
		}

		double ty;
		switch (verticalAlignment) {
			case SwingConstants.TOP:
				ty = y + metrics.getAscent();
				break;
			case SwingConstants.BOTTOM:
				ty = y + height - metrics.getDescent();
				break;
			default:
				ty = y + (height - metrics.getHeight()) / 2 + metrics.getAscent();
		}

		g2.drawString(text, (float) tx, (float) ty);
	}

	/**
	 * Draws the text inside the rectangle with the current font and colour.
	 */
	public static void drawString(Graphics2D g2, String text, Rectangle2D rectangle, int horizontalAlignment, int verticalAlignment) {
		drawString(g2, text, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(), horizontalAlignment, verticalAlignment);
	}
}
