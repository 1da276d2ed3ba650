package art.library.osm.geom;

import art.library.osm.OSM;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * Geographic point (WGS84 degrees).
 */
@JsonRootName("Point GEO")
@JsonPropertyOrder({"Latitude", "Longitude", "Nodes", "Nearest vertex"})
public class PointGEO {

	@JsonProperty("Latitude")
	private double latitude = 0;

	@JsonProperty("Longitude")
	private double longitude = 0;

	/** Nodes of the road graph at the point (when it was taken from a vertex) */
	@JsonProperty("Nodes")
	private List<Long> lNodes = null;

	/** Nearest vertex of the road graph (when it was taken from a vertex) */
	@JsonProperty("Nearest vertex")
	private long nearestVertex = 0;

	public PointGEO() {
	}

	public PointGEO(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Point at the map pixel (x, y) of the zoom level.
	 */
	public PointGEO(int y, int x, int zoom) {
		this.latitude = OSM.mercator.YToLatitude(y, zoom);
		this.longitude = OSM.mercator.XToLongitude(x, zoom);
	}

	/**
	 * Point at the map pixel of the zoom level.
	 */
	public PointGEO(Point2D point, int zoom) {
		this.latitude = OSM.mercator.YToLatitude(point.getY(), zoom);
		this.longitude = OSM.mercator.XToLongitude(point.getX(), zoom);
	}

	public PointGEO(PointGEO point) {
		this.latitude = point.latitude;
		this.longitude = point.longitude;
		this.lNodes = point.lNodes;
		this.nearestVertex = point.nearestVertex;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Map pixel x of the point at the zoom level.
	 */
	@JsonIgnore
	public double getX(int zoom) {
		return OSM.mercator.longitudeToX(longitude, zoom);
	}

	/**
	 * Map pixel y of the point at the zoom level.
	 */
	@JsonIgnore
	public double getY(int zoom) {
		return OSM.mercator.latitudeToY(latitude, zoom);
	}

	public List<Long> getlNodes() {
		return lNodes;
	}

	public void setlNodes(List<Long> lNodes) {
		this.lNodes = lNodes;
	}

	public long getNearestVertex() {
		return nearestVertex;
	}

	public void setNearestVertex(long nearestVertex) {
		this.nearestVertex = nearestVertex;
	}

	@Override
	public String toString() {
		return latitude + ", " + longitude;
	}
}
