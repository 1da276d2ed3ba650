package art.client.GUI.components.window.map.model.geometry;

import art.client.controllers.ControllerGIS;
import art.client.models.Shared;
import art.library.osm.geom.PointGEO;
import art.library.osm.model.NodeRoute;
import art.library.osm.geom.RectangleGEO;

import java.awt.Graphics2D;

/**
 * Tramo de recorrido sobre el mapa: puntos de paso (ajustados al vertice de la red viaria mas
 * cercano cuando el servidor GIS lo da) unidos en orden, con la distancia acumulada.
 */
public class GeometrySection extends GeometryPolyLine {

	private boolean drawSectionLine = false;

	public void setDrawSectionLine(boolean value) {
		drawSectionLine = value;
	}

	/**
	 * Añadir un punto de paso ya calculado (los nulos se descartan)
	 */
	public void addPoint_v2(PointGEO point) {
		if (point != null) {
			super.addPoint(point);
			drawSectionLine = true;
		}
	}

	/**
	 * Añadir un punto de paso, llegando a el desde el anterior por los vertices de la ruta por la red viaria (servidor GIS)
	 */
	@Override
	public void addPoint(PointGEO point) {
		PointGEO last = getLastPointAdded();
		point = vertex(point);
		try {
			NodeRoute[] route = last == null ? new NodeRoute[0] : gis().getRoute(last.getNearestVertex(), point.getNearestVertex());
			for (int i = 1; i < route.length - 1; i++) {
				super.addPoint(point(route[i]));
			}
		} catch (Exception e) {
		}
		super.addPoint(point);
		drawSectionLine = true;
	}

	private static ControllerGIS gis() {
		return (ControllerGIS) Shared.model.getController(ControllerGIS.class.getName());
	}

	/**
	 * Vertice de la red viaria mas cercano al punto (servidor GIS), o el mismo punto si no lo da
	 */
	private static PointGEO vertex(PointGEO point) {
		try {
			return point(gis().getVertex(point.getLatitude(), point.getLongitude()));
		} catch (Exception e) {
			return point;
		}
	}

	private static PointGEO point(NodeRoute vertex) {
		PointGEO result = new PointGEO(vertex.getLat(), vertex.getLon());
		result.setlNodes(vertex.getlNodes());
		result.setNearestVertex(vertex.getNearestVertex());
		return result;
	}

	/**
	 * Ultimo punto de paso añadido, o null
	 */
	public PointGEO getLastPointAdded() {
		return lpoint.isEmpty() ? null : lpoint.get(lpoint.size() - 1);
	}

	/**
	 * Soltar el punto seleccionado en su posicion final
	 */
	public void releaseSelectedPoint(PointGEO P, int zoom) {
		moveSelectedPoint(P, zoom);
		selectedPoint = -1;
	}

	/**
	 * Pintar el tramo si alguno de sus puntos esta en el rectangulo visible
	 */
	public void paint(Graphics2D g2, RectangleGEO R, int zoom) throws InterruptedException {
		if (!drawSectionLine || lpoint.isEmpty()) {
			return;
		}
		paintPoints(g2, zoom);
	}
}
