package art.library.osm.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertex of the road graph: identifier, position (WGS84 degrees), the nodes of the
 * graph that it joins and the nearest vertex.
 */
@JsonRootName("Node route")
@JsonPropertyOrder({"Identifier", "Latitude", "Longitude", "Nodes", "Nearest vertex"})
public class NodeRoute {

	@JsonProperty("Identifier")
	public long identifier = 0;

	@JsonProperty("Latitude")
	public double lat = 0;

	@JsonProperty("Longitude")
	public double lon = 0;

	@JsonProperty("Nodes")
	public List<Long> lNodes = new ArrayList<>();

	@JsonProperty("Nearest vertex")
	public long nearestVertex = 0;

	public NodeRoute() {
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public List<Long> getlNodes() {
		return lNodes;
	}

	public long getNearestVertex() {
		return nearestVertex;
	}
}
