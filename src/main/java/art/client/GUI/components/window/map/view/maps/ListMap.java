package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.map.schema.PanelMapSchema;

import java.util.ArrayList;

/**
 * Mapas y esquemas de una division (pestañas) de una ventana de mapas
 */
public class ListMap {

	public ArrayList<MapTileGeneral> maps = new ArrayList<>();

	public ArrayList<PanelMapSchema> schemas = new ArrayList<>();

	/**
	 * Avisar a los mapas de la nueva distribucion de la ventana
	 */
	public void newMapLayout(byte type) {
		for (MapTileGeneral map : maps) {
			map.newMapLayout(type);
		}
	}
}
