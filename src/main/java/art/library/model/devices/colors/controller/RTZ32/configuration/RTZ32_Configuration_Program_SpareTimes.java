package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Fase que recibe los tiempos sobrantes en actuado (tabla 44).
 */
@JsonPropertyOrder({"Phases"})
public class RTZ32_Configuration_Program_SpareTimes {

	@JsonProperty("Phases")
	public int phases = 0;

	public RTZ32_Configuration_Program_SpareTimes() {
	}
}
