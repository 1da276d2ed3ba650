package art.library.model.devices.colors.area.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Configuración de una punto de medida del área.
 */
@JsonPropertyOrder({"Name"})
public class AreaConfigurationMeasurementPoint {

	@JsonProperty("Name")
	public String name = null;

	public AreaConfigurationMeasurementPoint() {
	}

	@Override
	public String toString() {
		return name;
	}
}
