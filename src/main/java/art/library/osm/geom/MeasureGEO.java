package art.library.osm.geom;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Scale of the map at a point and the scale ruler: a round distance and its length in pixels.
 */
public class MeasureGEO {

	/** Scale denominator (1:scale) */
	public long scale = 0;

	/** Distance of the ruler, metres */
	public double distance = 0;

	/** Length of the ruler, pixels */
	public int pixels = 0;

	public MeasureGEO(long scale, double distance, int pixels) {
		this.scale = scale;
		this.distance = distance;
		this.pixels = pixels;
	}

	/**
	 * Scale as text, e.g. "1:25.000".
	 */
	public String getScale() {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator('.');
		return "1:" + new DecimalFormat("#,##0", symbols).format(scale);
	}

	/**
	 * Distance of the ruler as text, e.g. "500 m" or "2 km".
	 */
	public String getDistance() {
		if (distance >= 1000) {
			return new DecimalFormat("0.###").format(distance / 1000).replace(",", ".") + " km";
		}
		return new DecimalFormat("0.###").format(distance).replace(",", ".") + " m";
	}
}
