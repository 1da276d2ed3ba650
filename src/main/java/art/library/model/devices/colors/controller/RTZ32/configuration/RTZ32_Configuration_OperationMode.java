package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Modo de funcionamiento del controlador (tabla 34).
 */
@JsonPropertyOrder({"Mode", "Synchronism"})
public class RTZ32_Configuration_OperationMode {

	@JsonProperty("Mode")
	public int mode = 0;

	@JsonProperty("Synchronism")
	public int synchronism = 0;

	public RTZ32_Configuration_OperationMode() {
	}
}
