package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Entrada del controlador (tabla 31).
 */
@JsonPropertyOrder({"Number", "Function"})
public class RTZ32_Configuration_Input {

	@JsonProperty("Number")
	public int number = 0;

	@JsonProperty("Function")
	public int function = 0;

	public RTZ32_Configuration_Input() {
	}
}
