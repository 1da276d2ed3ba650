package art.library.osm;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Zoom level of the map with its ruler distance and its scale.
 */
public class Zoom {

	/** OSM zoom level */
	public int zoom = 0;

	/** Distance of the scale ruler, metres */
	public int distance = 0;

	/** Scale denominator (1:scale) */
	public int scale = 0;

	public Zoom(int zoom, int distance, int scale) {
		this.zoom = zoom;
		this.distance = distance;
		this.scale = scale;
	}

	/**
	 * Scale as text, e.g. "1:25.000".
	 */
	public String getScale() {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator('.');
		return "1:" + new DecimalFormat("#,##0", symbols).format(scale);
	}

	@Override
	public String toString() {
		return getScale();
	}
}
