package art.library.osm;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer of the map (rendered by the tile server), with its sublayers (e.g. labels).
 */
@JsonRootName("Layer")
@JsonPropertyOrder({"Identifier", "Name", "Url", "Group", "Visible", "Sublayers"})
public class Layer {

	@JsonProperty("Identifier")
	public String identifier = null;

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Url")
	public String url = "";

	@JsonProperty("Group")
	public String group = "";

	@JsonProperty("Visible")
	public boolean visible = true;

	@JsonProperty("Sublayers")
	public List<Layer> sublayers = new ArrayList<>();

	public Layer() {
	}

	public Layer(String identifier, String name, String group) {
		this.identifier = identifier;
		this.name = name;
		this.group = group;
	}

	public Layer(String identifier, String name, String url, String group) {
		this.identifier = identifier;
		this.name = name;
		this.url = url;
		this.group = group;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void addSublayer(Layer layer) {
		sublayers.add(layer);
	}

	/**
	 * Same layer when same identifier (the user's layers come back from the server as new objects).
	 */
	@Override
	public boolean equals(Object object) {
		return object instanceof Layer && java.util.Objects.equals(identifier, ((Layer) object).identifier);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(identifier);
	}

	@Override
	public String toString() {
		return name;
	}
}
