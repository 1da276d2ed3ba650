package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Transición a emergencia desde una fase (tabla 36).
 */
@JsonPropertyOrder({"Phase", "Time"})
public class RTZ32_Configuration_Emergency_Transition {

	@JsonProperty("Phase")
	public int phase = 0;

	@JsonProperty("Time")
	public int time = 0;

	public RTZ32_Configuration_Emergency_Transition() {
	}
}
