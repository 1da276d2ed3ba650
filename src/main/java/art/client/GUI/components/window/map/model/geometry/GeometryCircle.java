package art.client.GUI.components.window.map.model.geometry;

import art.library.osm.geom.PointGEO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

/**
 * Circulo dibujado sobre el mapa: el primer punto es el centro y el segundo fija el radio, que se
 * muestra en metros. Ambos puntos se seleccionan y se mueven; mover el centro mueve el circulo.
 */
public class GeometryCircle {

	private PointGEO center = null;
	private PointGEO radius = null;

	/** 0: center, 1: radius point, -1: none */
	private int selected = -1;

	public void addPoint(PointGEO point) {
		if (center == null) {
			center = point;
		} else {
			radius = point;
		}
		selected = -1;
	}

	public void clear() {
		center = null;
		radius = null;
		selected = -1;
	}

	public boolean setPointSelected(PointGEO P, double tolerance, int zoom) {
		selected = getNearest(P, tolerance, zoom);
		return selected >= 0;
	}

	public boolean currentCursorPosition(PointGEO P, double tolerance, int zoom) {
		return getNearest(P, tolerance, zoom) >= 0;
	}

	public void moveSelected(PointGEO P, int zoom) {
		if (selected == 0 && center != null) {
			if (radius != null) {
				radius = new PointGEO(radius.getLatitude() + P.getLatitude() - center.getLatitude(), radius.getLongitude() + P.getLongitude() - center.getLongitude());
			}
			center = new PointGEO(P.getLatitude(), P.getLongitude());
		} else if (selected == 1 && radius != null) {
			radius = new PointGEO(P.getLatitude(), P.getLongitude());
		}
	}

	public void removeSelectedPoint() {
		if (selected == 0) {
			clear();
		} else if (selected == 1) {
			radius = null;
		}
		selected = -1;
	}

	public void paint(Graphics2D g2, int zoom) {
		if (center == null) {
			return;
		}
		Point2D.Double c = new Point2D.Double(center.getX(zoom), center.getY(zoom));
		g2.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		if (radius != null) {
			Point2D.Double r = new Point2D.Double(radius.getX(zoom), radius.getY(zoom));
			double pixels = c.distance(r);
			g2.setColor(GeometryPolyLine.COLOR_LINE);
			g2.draw(new Ellipse2D.Double(c.x - pixels, c.y - pixels, 2 * pixels, 2 * pixels));
			g2.draw(new Line2D.Double(c, r));
			g2.setColor(selected == 1 ? GeometryPolyLine.COLOR_SELECTED : GeometryPolyLine.COLOR_LINE);
			g2.fill(new Ellipse2D.Double(r.x - 5, r.y - 5, 10, 10));
			double meters = GeometryPolyLine.getDistance(center, radius);
			DecimalFormat format = new DecimalFormat("0.00");
			String text = meters < 1000 ? format.format(meters) + " m" : format.format(meters / 1000d) + " km";
			g2.setColor(Color.darkGray);
			g2.drawString(text, (float) r.x + 8, (float) r.y - 8);
		}
		g2.setColor(selected == 0 ? GeometryPolyLine.COLOR_SELECTED : GeometryPolyLine.COLOR_LINE);
		g2.fill(new Ellipse2D.Double(c.x - 5, c.y - 5, 10, 10));
	}

	private int getNearest(PointGEO P, double tolerance, int zoom) {
		Point2D.Double p = new Point2D.Double(P.getX(zoom), P.getY(zoom));
		if (radius != null && new Point2D.Double(radius.getX(zoom), radius.getY(zoom)).distance(p) <= tolerance) {
			return 1;
		}
		if (center != null && new Point2D.Double(center.getX(zoom), center.getY(zoom)).distance(p) <= tolerance) {
			return 0;
		}
		return -1;
	}
}
