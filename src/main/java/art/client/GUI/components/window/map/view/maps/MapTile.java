package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.ArticWindow;
import art.client.gis.osm.meta.MetaReaderTile;
import art.client.gis.osm.meta.Tile;
import art.library.osm.OSM;

import java.awt.EventQueue;
import java.util.Hashtable;
import java.util.Vector;
import java.util.function.Consumer;

/**
 * Mapa de teselas OSM: las teselas visibles (vtiles), su cache por clave (htiles) y la peticion de las
 * que faltan al servidor GIS.
 */
public abstract class MapTile extends Map {

	/**
	 * Teselas del mapa, en orden de llegada
	 */
	protected Vector<Tile> vtiles = new Vector<>();

	/**
	 * Teselas por clave zoom/x/y/capas
	 */
	protected Hashtable<String, Tile> htiles = new Hashtable<>();

	/**
	 * Aviso de tesela recibida: repintar el mapa
	 */
	protected Consumer<Tile> metaReaderListener = tile -> EventQueue.invokeLater(this::repaint);

	public MapTile(ArticWindow window) {
		super(window);
	}

	/**
	 * Pedir las teselas del rectangulo (X1, Y1)-(X2, Y2) que no estan en cache
	 */
	protected void requestTile(int X1, int Y1, int X2, int Y2, int zoom, String[] layers, int tileSecurity) {
		int max = (1 << zoom) - 1;
		String textLayers = layers == null ? "" : String.join(",", layers);
		for (int x = Math.max(0, Math.min(X1, X2)); x <= Math.min(max, Math.max(X1, X2)); x++) {
			for (int y = Math.max(0, Math.min(Y1, Y2)); y <= Math.min(max, Math.max(Y1, Y2)); y++) {
				String key = zoom + "/" + x + "/" + y + "/" + textLayers + "/" + tileSecurity;
				if (!htiles.containsKey(key)) {
					Tile tile = new Tile(x, y, zoom, OSM.tileSize);
					htiles.put(key, tile);
					vtiles.add(tile);
					MetaReaderTile.requestTile(this, tile, layers, tileSecurity, metaReaderListener);
				}
			}
		}
		// Cache limitada: se descartan las teselas mas antiguas
		while (vtiles.size() > OSM.tileCache) {
			Tile old = vtiles.remove(0);
			htiles.values().remove(old);
			old.destroy();
		}
	}
}
