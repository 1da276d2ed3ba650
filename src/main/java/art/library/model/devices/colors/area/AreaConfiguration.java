package art.library.model.devices.colors.area;

import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Area configuration")
@JsonPropertyOrder({"Current configuration"})
public class AreaConfiguration {

	/**
	 * Configuración vigente del área.
	 */
	@JsonProperty("Current configuration")
	public AreaConfigurationArea currentConfiguration = new AreaConfigurationArea();

	public AreaConfiguration() {
	}
}
