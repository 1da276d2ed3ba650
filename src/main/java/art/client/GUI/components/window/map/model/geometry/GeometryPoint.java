package art.client.GUI.components.window.map.model.geometry;

import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.text.DecimalFormat;

/**
 * Punto marcado sobre el mapa (nueva ubicacion): el punto actual, redondeado a la precision de
 * las coordenadas, y la ubicacion confirmada con movePoint.
 */
public class GeometryPoint {

	private PointGEO currentPoint = null;
	private PointGEO placedPoint = null;

	/**
	 * Marcar un punto, aproximado a 6 decimales (unos 10 cm)
	 */
	public void addPointWithApprox(PointGEO point) {
		currentPoint = new PointGEO(Math.round(point.getLatitude() * 1e6) / 1e6, Math.round(point.getLongitude() * 1e6) / 1e6);
	}

	public PointGEO getCurrentPoint() {
		return currentPoint;
	}

	/**
	 * Confirmar el punto actual como la nueva ubicacion
	 */
	public void movePoint() {
		placedPoint = currentPoint;
	}

	/**
	 * Pintar la marca del punto (y la linea desde la ubicacion anterior confirmada)
	 */
	public void paint(Graphics2D g2, int zoom) {
		if (currentPoint == null) {
			return;
		}
		double x = currentPoint.getX(zoom);
		double y = currentPoint.getY(zoom);
		g2.setStroke(new BasicStroke(2));
		if (placedPoint != null && placedPoint != currentPoint) {
			g2.setColor(GeometryPolyLine.COLOR_LINE);
			g2.draw(new Line2D.Double(placedPoint.getX(zoom), placedPoint.getY(zoom), x, y));
		}
		g2.setColor(GeometryPolyLine.COLOR_SELECTED);
		g2.fill(new Ellipse2D.Double(x - 6, y - 6, 12, 12));
		g2.setColor(Color.white);
		g2.draw(new Ellipse2D.Double(x - 6, y - 6, 12, 12));
	}

	/**
	 * Pintar las coordenadas del punto si esta en el rectangulo visible
	 */
	public void paint(Graphics2D g2, RectangleGEO R, int zoom) {
		if (currentPoint == null || !R.getRectangle2D(zoom).contains(currentPoint.getX(zoom), currentPoint.getY(zoom))) {
			return;
		}
		DecimalFormat format = new DecimalFormat("0.000000");
		String text = "(" + format.format(currentPoint.getLatitude()).replace(",", ".") + ", " + format.format(currentPoint.getLongitude()).replace(",", ".") + ")";
		g2.setColor(Color.darkGray);
		g2.drawString(text, (float) currentPoint.getX(zoom) + 10, (float) currentPoint.getY(zoom) - 10);
	}
}
