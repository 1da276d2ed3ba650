package art.library.osm.renderdLayers;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to the tile renderer (renderd) to render the tiles of a layer in a
 * geographic area for the given zoom levels.
 */
@JsonRootName("Renderd layer data")
@JsonPropertyOrder({"Identifier", "Layers", "Url", "Longitude origin", "Latitude origin",
	"Longitude destination", "Latitude destination", "Zooms", "Force refresh", "Srs"})
public class RenderdLayerData {

	@JsonProperty("Identifier")
	public long identifier = 0;

	@JsonProperty("Layers")
	public String layers = null;

	@JsonProperty("Url")
	public String url = null;

	@JsonProperty("Longitude origin")
	public double lonOrigin = 0;

	@JsonProperty("Latitude origin")
	public double latOrigin = 0;

	@JsonProperty("Longitude destination")
	public double lonDest = 0;

	@JsonProperty("Latitude destination")
	public double latDest = 0;

	@JsonProperty("Zooms")
	public List<Integer> lZooms = new ArrayList<>();

	@JsonProperty("Force refresh")
	public boolean forceRefresh = false;

	@JsonProperty("Srs")
	public String srs = null;

	public RenderdLayerData() {
	}

	public RenderdLayerData(long identifier, String layers, String url, double lonOrigin, double latOrigin,
			double lonDest, double latDest, List<Integer> lZooms, boolean forceRefresh, String srs) {
		this.identifier = identifier;
		this.layers = layers;
		this.url = url;
		this.lonOrigin = lonOrigin;
		this.latOrigin = latOrigin;
		this.lonDest = lonDest;
		this.latDest = latDest;
		this.lZooms = lZooms;
		this.forceRefresh = forceRefresh;
		this.srs = srs;
	}
}
