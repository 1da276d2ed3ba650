package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Secuencia de arranque del controlador (tabla 33).
 */
@JsonPropertyOrder({"Flashing time", "All red time"})
public class RTZ32_Configuration_Startup {

	@JsonProperty("Flashing time")
	public int flashingTime = 0;

	@JsonProperty("All red time")
	public int allRedTime = 0;

	public RTZ32_Configuration_Startup() {
	}
}
