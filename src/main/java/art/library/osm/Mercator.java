package art.library.osm;

import art.library.osm.geom.MeasureGEO;

/**
 * Web-Mercator (EPSG:3857) conversions between geographic coordinates and the
 * pixel / tile coordinates of the OSM tile pyramid at a zoom level.
 */
public class Mercator {

	/** Equatorial radius of the Earth (WGS84), metres */
	public static final double EARTH_RADIUS = 6378137.0;

	/** Screen resolution taken for the scale (dots per inch) */
	private static final double DPI = 96.0;

	/** Maximum length of the scale ruler, pixels */
	private static final double RULER_PIXELS = 100.0;

	private final int tileSize;

	public Mercator(int tileSize) {
		this.tileSize = tileSize;
	}

	/**
	 * Size of the whole world at the zoom level, pixels.
	 */
	private double worldSize(int zoom) {
		return tileSize * Math.pow(2, zoom);
	}

	/* *****************************************************************
	 *             geographic -> pixel
	 * ****************************************************************/
	public double longitudeToX(double longitude, int zoom) {
		return (longitude + 180.0) / 360.0 * worldSize(zoom);
	}

	public double latitudeToY(double latitude, int zoom) {
		double latitudeRadians = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
		return (1.0 - Math.log(Math.tan(latitudeRadians) + 1.0 / Math.cos(latitudeRadians)) / Math.PI) / 2.0 * worldSize(zoom);
	}

	/* *****************************************************************
	 *             pixel -> geographic
	 * ****************************************************************/
	public double XToLongitude(double x, int zoom) {
		return x / worldSize(zoom) * 360.0 - 180.0;
	}

	public double YToLatitude(double y, int zoom) {
		double n = Math.PI * (1.0 - 2.0 * y / worldSize(zoom));
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}

	/* *****************************************************************
	 *             tiles
	 * ****************************************************************/
	public int longitudeToTileX(double longitude, int zoom) {
		return clampTile((int) Math.floor(longitudeToX(longitude, zoom) / tileSize), zoom);
	}

	public int latitudeToTileY(double latitude, int zoom) {
		return clampTile((int) Math.floor(latitudeToY(latitude, zoom) / tileSize), zoom);
	}

	private int clampTile(int tile, int zoom) {
		return Math.max(0, Math.min((1 << zoom) - 1, tile));
	}

	/* *****************************************************************
	 *             distances
	 * ****************************************************************/

	/**
	 * Metres of ground that one pixel covers at the latitude and zoom level.
	 */
	public double distanceOnePixel(double latitude, int zoom) {
		return 2.0 * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(latitude)) / worldSize(zoom);
	}

	/**
	 * Scale and ruler at the pixel (x, y) of the zoom level: the ruler is the longest
	 * round distance (1, 2 or 5 x 10^n metres) that fits in 100 pixels.
	 */
	public MeasureGEO getMeasurement(int x, int y, int zoom) {
		double metresPixel = distanceOnePixel(YToLatitude(y, zoom), zoom);
		long scale = Math.round(metresPixel / (0.0254 / DPI));

		double maximum = metresPixel * RULER_PIXELS;
		double distance = Math.pow(10, Math.floor(Math.log10(maximum)));
		if (distance * 5 <= maximum) {
			distance = distance * 5;
		} else if (distance * 2 <= maximum) {
			distance = distance * 2;
		}
		int pixels = (int) Math.round(distance / metresPixel);
		return new MeasureGEO(scale, distance, pixels);
	}

	/* *****************************************************************
	 *             texts
	 * ****************************************************************/
	public String latitudeToString(double latitude) {
		return toSexagesimal(latitude) + (latitude >= 0 ? " N" : " S");
	}

	public String longitudeToString(double longitude) {
		return toSexagesimal(longitude) + (longitude >= 0 ? " E" : " W");
	}

	private static String toSexagesimal(double value) {
		double absolute = Math.abs(value);
		int degrees = (int) absolute;
		double minutesTotal = (absolute - degrees) * 60.0;
		int minutes = (int) minutesTotal;
		double seconds = (minutesTotal - minutes) * 60.0;
		return String.format(java.util.Locale.ROOT, "%d\u00b0 %02d' %05.2f\"", degrees, minutes, seconds);
	}
}
