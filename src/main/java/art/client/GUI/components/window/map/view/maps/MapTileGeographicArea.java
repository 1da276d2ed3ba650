package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.model.geometry.GeometryPolyLine;
import art.client.GUI.components.window.map.model.maps.MapTileGeneralData;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.osm.OSM;
import art.library.osm.geom.PointGEO;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Mapa de edicion del poligono de un area geografica: los vertices del area se cargan en una linea
 * quebrada que, en modo edicion, se edita con el raton (añadir, mover, borrar puntos).
 */
public class MapTileGeographicArea extends MapTileGeneral {

	/**
	 * Areas geograficas mostradas (la primera es la que se edita)
	 */
	public List<GeographicArea> lVisibleGeographicArea = new ArrayList<>();

	private GeometryPolyLine geometryGeoarea = new GeometryPolyLine();

	public MapTileGeographicArea(ArticWindow window, OSM server) {
		super(window, server);
		setGeometryPolyline(geometryGeoarea);
	}

	/**
	 * Cargar en la geometria los vertices del area
	 */
	public void createGeometryGeoArea() {
		geometryGeoarea.clear();
		if (!lVisibleGeographicArea.isEmpty()) {
			for (Point2D.Double point : lVisibleGeographicArea.get(0).getDeviceInformation().lpoints) {
				geometryGeoarea.addPoint(new PointGEO(point.y, point.x));
			}
		}
		geometryGeoarea.setDrawPolyLine(true);
		setGeometryPolyline(geometryGeoarea);
		repaint();
	}

	public GeometryPolyLine getGeometryGeoarea() {
		return geometryGeoarea;
	}

	/**
	 * En edicion el raton edita los puntos del area
	 */
	@Override
	public void edit(boolean value) {
		super.edit(value);
		setOperation(value ? MapTileGeneralData.OPERATION_DRAWPATH : MapTileGeneralData.OPERATION_MAP_PAN);
	}
}
