package art.library.model.devices.user;

import art.library.osm.Layer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;
import java.util.ArrayList;
import java.util.List;

/**
 * Capas del mapa configuradas por un usuario.
 */
@JsonRootName("User layers")
@JsonPropertyOrder({
	"Identifier",
	"Layers"
})
public class UserLayers {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Identificador del usuario.
	 */
	@JsonProperty("Identifier")
	public String identifier = null;

	/**
	 * Capas del mapa del usuario.
	 */
	@JsonProperty("Layers")
	public List<Layer> lLayers = new ArrayList<>();

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public UserLayers() {
	}

	public UserLayers(String identifier, List<Layer> lLayers) {
		this.identifier = identifier;
		this.lLayers = lLayers;
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@JsonIgnore
	public List<Layer> getLayersList() {
		return lLayers;
	}

	@JsonIgnore
	public void setLayersList(List<Layer> lLayers) {
		this.lLayers = lLayers;
	}
}
