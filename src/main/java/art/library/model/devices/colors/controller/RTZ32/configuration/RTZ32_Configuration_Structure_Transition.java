package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Transición entre estructuras (tablas 37 a 40).
 */
@JsonPropertyOrder({"Number", "Source", "Destination"})
public class RTZ32_Configuration_Structure_Transition {

	@JsonProperty("Number")
	public int number = 0;

	@JsonProperty("Source")
	public int source = 0;

	@JsonProperty("Destination")
	public int destination = 0;

	public RTZ32_Configuration_Structure_Transition() {
	}
}
