package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Microrregulación (tablas 65 a 68).
 */
@JsonPropertyOrder({"Enabled"})
public class RTZ32_Configuration_Microregulation {

	@JsonProperty("Enabled")
	public boolean enabled = false;

	public RTZ32_Configuration_Microregulation() {
	}
}
