package art.library.model.devices.colors.area.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Configuración de una estrategia del área.
 */
@JsonPropertyOrder({"Name"})
public class AreaConfigurationStrategy {

	@JsonProperty("Name")
	public String name = null;

	public AreaConfigurationStrategy() {
	}

	@Override
	public String toString() {
		return name;
	}
}
