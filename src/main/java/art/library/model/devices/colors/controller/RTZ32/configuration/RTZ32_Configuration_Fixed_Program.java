package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Programa fijo (tabla 52).
 */
@JsonPropertyOrder({"Program"})
public class RTZ32_Configuration_Fixed_Program {

	@JsonProperty("Program")
	public int program = 0;

	public RTZ32_Configuration_Fixed_Program() {
	}
}
