package art.library.model.devices.colors.area.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Cruce de un área y el controlador que lo gobierna.
 */
@JsonPropertyOrder({"Identifier", "Controller"})
public class AreaConfigurationJunction {

	/**
	 * Identificador del cruce en el área (número de cinco cifras).
	 */
	@JsonProperty("Identifier")
	public String identifier = null;

	/**
	 * Identificador del dispositivo controlador.
	 */
	@JsonProperty("Controller")
	public String controller = null;

	public AreaConfigurationJunction() {
	}

	@Override
	public String toString() {
		return identifier;
	}
}
