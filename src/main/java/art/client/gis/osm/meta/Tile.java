package art.client.gis.osm.meta;

import java.awt.image.BufferedImage;

/**
 * Tesela del mapa: posicion en pixeles del mundo (x, y) al nivel de zoom, y su imagen cuando ha llegado
 */
public class Tile {

	/** Column and row of the tile */
	public final int tilex, tiley;

	/** Position in world pixels (mercator) at the zoom */
	public final int x, y;

	public final int zoom;

	/** Image of the tile, null until received */
	public volatile BufferedImage image = null;

	public Tile(int tilex, int tiley, int zoom, int tileSize) {
		this.tilex = tilex;
		this.tiley = tiley;
		this.zoom = zoom;
		this.x = tilex * tileSize;
		this.y = tiley * tileSize;
	}

	/**
	 * Liberar la imagen de la tesela
	 */
	public void destroy() {
		BufferedImage current = image;
		image = null;
		if (current != null) {
			current.flush();
		}
	}
}
