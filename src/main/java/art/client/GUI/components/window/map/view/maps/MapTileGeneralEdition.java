package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.ArticWindow;
import art.library.osm.OSM;

/**
 * Mapa de edicion de la ubicacion de los dispositivos: siempre en modo edicion, los dispositivos
 * marcados se arrastran a su nueva posicion.
 */
public class MapTileGeneralEdition extends MapTileGeneral {

	public MapTileGeneralEdition(ArticWindow window, OSM server) {
		super(window, server);
		edit(true);
	}
}
