package art.library.osm.geom;

import art.library.osm.OSM;

import java.awt.geom.Rectangle2D;

/**
 * Geographic rectangle given by two opposite corners.
 */
public class RectangleGEO {

	private PointGEO PA = null;
	private PointGEO PB = null;

	public RectangleGEO(PointGEO PA, PointGEO PB) {
		this.PA = PA;
		this.PB = PB;
	}

	public PointGEO getPA() {
		return PA;
	}

	public PointGEO getPB() {
		return PB;
	}

	/**
	 * The rectangle in map pixels of the zoom level.
	 */
	public Rectangle2D getRectangle2D(int zoom) {
		double x1 = OSM.mercator.longitudeToX(PA.getLongitude(), zoom);
		double y1 = OSM.mercator.latitudeToY(PA.getLatitude(), zoom);
		double x2 = OSM.mercator.longitudeToX(PB.getLongitude(), zoom);
		double y2 = OSM.mercator.latitudeToY(PB.getLatitude(), zoom);
		return new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}
}
