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
			addPoint(point);
			drawSectionLine = true;
		}
	}

	@Override
	public void addPoint(PointGEO point) {
		super.addPoint(vertex(point));
		drawSectionLine = true;
	}

	/**
	 * Vertice de la red viaria mas cercano al punto (servidor GIS), o el mismo punto si no lo da
	 */
	private static PointGEO vertex(PointGEO point) {
		try {
			NodeRoute vertex = ((ControllerGIS) Shared.model.getController(ControllerGIS.class.getName())).getVertex(point.getLatitude(), point.getLongitude());
			PointGEO result = new PointGEO(vertex.getLat(), vertex.getLon());
			result.setlNodes(vertex.getlNodes());
			result.setNearestVertex(vertex.getNearestVertex());
			return result;
		} catch (Exception e) {
			return point;
		}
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
