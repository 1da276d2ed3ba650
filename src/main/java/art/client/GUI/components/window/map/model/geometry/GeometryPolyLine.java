package art.client.GUI.components.window.map.model.geometry;

import art.library.osm.geom.PointGEO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Linea quebrada dibujada sobre el mapa para medir distancias: puntos que se añaden con click, se
 * seleccionan, se mueven (el punto o el tramo) y se borran. Se pinta en coordenadas de pixel del mundo
 * (mercator) del zoom, con la distancia acumulada en cada punto.
 */
public class GeometryPolyLine {

	protected static final Color COLOR_LINE = new Color(72, 129, 211);
	protected static final Color COLOR_SELECTED = new Color(230, 80, 40);

	protected final List<PointGEO> lpoint = new ArrayList<>();

	protected boolean drawPolyLine = false;

	/** Selected point, or -1 */
	protected int selectedPoint = -1;

	/** Selected segment (from point i to i+1), or -1 */
	protected int selectedLine = -1;

	/** Position in pixels of the ends of the selected segment when it was selected */
	private Point2D.Double lineStart0 = null, lineEnd0 = null;

	public void setDrawPolyLine(boolean value) {
		drawPolyLine = value;
	}

	public void addPoint(PointGEO point) {
		if (point != null) {
			lpoint.add(point);
			selectedPoint = -1;
			selectedLine = -1;
		}
	}

	public List<PointGEO> getPoints() {
		return lpoint;
	}

	/**
	 * Puntos como Point2D (x = longitud, y = latitud)
	 */
	public List<Point2D.Double> getPoints2D() {
		List<Point2D.Double> lpoint2D = new ArrayList<>();
		for (PointGEO point : lpoint) {
			lpoint2D.add(new Point2D.Double(point.getLongitude(), point.getLatitude()));
		}
		return lpoint2D;
	}

	public void clear() {
		lpoint.clear();
		selectedPoint = -1;
		selectedLine = -1;
	}

	/**
	 * Seleccionar el punto mas cercano a P, a menos de tolerance pixeles
	 * @return true si hay punto seleccionado
	 */
	public boolean setPointSelected(PointGEO P, double tolerance, int zoom) {
		selectedPoint = getNearestPoint(P, tolerance, zoom);
		if (selectedPoint >= 0) {
			selectedLine = -1;
		}
		return selectedPoint >= 0;
	}

	/**
	 * Seleccionar el tramo mas cercano a P, a menos de tolerance pixeles
	 * @return true si hay tramo seleccionado
	 */
	public boolean setLineSelected(PointGEO P, double tolerance, int zoom) {
		selectedLine = getNearestLine(P, tolerance, zoom);
		if (selectedLine >= 0) {
			selectedPoint = -1;
			lineStart0 = toPixel(lpoint.get(selectedLine), zoom);
			lineEnd0 = toPixel(lpoint.get(selectedLine + 1), zoom);
		}
		return selectedLine >= 0;
	}

	/**
	 * El cursor esta sobre un punto o un tramo
	 */
	public boolean currentCursorPosition(PointGEO P, double tolerance, int zoom) {
		return getNearestPoint(P, tolerance, zoom) >= 0 || getNearestLine(P, tolerance, zoom) >= 0;
	}

	public void moveSelectedPoint(PointGEO P, int zoom) {
		if (selectedPoint >= 0 && selectedPoint < lpoint.size()) {
			lpoint.set(selectedPoint, new PointGEO(P.getLatitude(), P.getLongitude()));
		}
	}

	/**
	 * Desplazar el tramo seleccionado (tx, ty) pixeles desde donde se selecciono
	 */
	public void moveSelectedLine(int tx, int ty, int zoom) {
		if (selectedLine >= 0 && selectedLine + 1 < lpoint.size() && lineStart0 != null) {
			lpoint.set(selectedLine, toGEO(lineStart0.x + tx, lineStart0.y + ty, zoom));
			lpoint.set(selectedLine + 1, toGEO(lineEnd0.x + tx, lineEnd0.y + ty, zoom));
		}
	}

	public void removeSelectedPoint() {
		if (selectedPoint >= 0 && selectedPoint < lpoint.size()) {
			lpoint.remove(selectedPoint);
		}
		selectedPoint = -1;
		selectedLine = -1;
	}

	public void paint(Graphics2D g2, int zoom) {
		if (!drawPolyLine || lpoint.isEmpty()) {
			return;
		}
		paintPoints(g2, zoom);
	}

	protected void paintPoints(Graphics2D g2, int zoom) {
		g2.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		DecimalFormat format = new DecimalFormat("0.00");
		double distance = 0;
		for (int i = 0; i < lpoint.size(); i++) {
			Point2D.Double p = toPixel(lpoint.get(i), zoom);
			if (i > 0) {
				Point2D.Double q = toPixel(lpoint.get(i - 1), zoom);
				g2.setColor(selectedLine == i - 1 ? COLOR_SELECTED : COLOR_LINE);
				g2.draw(new Line2D.Double(q, p));
				distance += getDistance(lpoint.get(i - 1), lpoint.get(i));
			}
			g2.setColor(selectedPoint == i ? COLOR_SELECTED : COLOR_LINE);
			g2.fill(new Ellipse2D.Double(p.x - 5, p.y - 5, 10, 10));
			if (i > 0) {
				String text = distance < 1000 ? format.format(distance) + " m" : format.format(distance / 1000d) + " km";
				g2.setColor(Color.white);
				g2.drawString(text, (float) p.x + 9, (float) p.y - 7);
				g2.setColor(Color.darkGray);
				g2.drawString(text, (float) p.x + 8, (float) p.y - 8);
			}
		}
	}

	protected int getNearestPoint(PointGEO P, double tolerance, int zoom) {
		Point2D.Double p = toPixel(P, zoom);
		int nearest = -1;
		double min = tolerance;
		for (int i = 0; i < lpoint.size(); i++) {
			double d = toPixel(lpoint.get(i), zoom).distance(p);
			if (d <= min) {
				min = d;
				nearest = i;
			}
		}
		return nearest;
	}

	protected int getNearestLine(PointGEO P, double tolerance, int zoom) {
		Point2D.Double p = toPixel(P, zoom);
		int nearest = -1;
		double min = tolerance;
		for (int i = 0; i + 1 < lpoint.size(); i++) {
			double d = Line2D.ptSegDist(toPixel(lpoint.get(i), zoom).x, toPixel(lpoint.get(i), zoom).y, toPixel(lpoint.get(i + 1), zoom).x, toPixel(lpoint.get(i + 1), zoom).y, p.x, p.y);
			if (d <= min) {
				min = d;
				nearest = i;
			}
		}
		return nearest;
	}

	protected static Point2D.Double toPixel(PointGEO point, int zoom) {
		return new Point2D.Double(point.getX(zoom), point.getY(zoom));
	}

	protected static PointGEO toGEO(double x, double y, int zoom) {
		return new PointGEO(art.library.osm.OSM.mercator.YToLatitude(y, zoom), art.library.osm.OSM.mercator.XToLongitude(x, zoom));
	}

	/**
	 * Distancia en metros entre dos puntos (haversine)
	 */
	protected static double getDistance(PointGEO a, PointGEO b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dlat = lat2 - lat1;
		double dlon = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dlat / 2) * Math.sin(dlat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dlon / 2) * Math.sin(dlon / 2);
		return 2 * art.library.osm.Mercator.EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
