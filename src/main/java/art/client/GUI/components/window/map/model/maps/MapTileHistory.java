package art.client.GUI.components.window.map.model.maps;

import art.library.gui.flat.FlatMenuItemCheck;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.osm.Layer;

import java.util.List;

/**
 * Posicion, zoom y capas visibles de un mapa en un momento, para volver atras o adelante
 */
public class MapTileHistory {

	public double latitude = 0.0;
	public double longitude = 0.0;
	public int zoom = 0;
	public boolean visibleLocationInformation = false;
	public boolean visibleTileApproach = false;
	public List<FlatMenuItemCheck> deviceLayers = null;
	public List<Layer> mapLayers = null;
	public List<ExternalLayer> externalLayers = null;
}
