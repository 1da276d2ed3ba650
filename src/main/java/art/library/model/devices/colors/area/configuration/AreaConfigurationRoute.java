package art.library.model.devices.colors.area.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Configuración de una ruta del área.
 */
@JsonPropertyOrder({"Name"})
public class AreaConfigurationRoute {

	@JsonProperty("Name")
	public String name = null;

	public AreaConfigurationRoute() {
	}

	@Override
	public String toString() {
		return name;
	}
}
