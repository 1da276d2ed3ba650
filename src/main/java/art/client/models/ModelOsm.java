package art.client.models;

import art.client.GUI.components.window.map.view.maps.MapTileGeneral;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Mapas (OSM) abiertos en el cliente.
 */
public class ModelOsm {

	private final List<MapTileGeneral> lmapTile = new CopyOnWriteArrayList<>();

	public List<MapTileGeneral> getListMapTile() {
		return lmapTile;
	}
}
