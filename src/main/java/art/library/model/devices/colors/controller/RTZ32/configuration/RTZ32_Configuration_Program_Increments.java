package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Incrementos por demanda de cada fase variable en actuado (tabla 45).
 */
@JsonPropertyOrder({"Increment 1", "Increment 2", "Increment 3", "Increment 4", "Increment 5", "Increment 6"})
public class RTZ32_Configuration_Program_Increments {

	@JsonProperty("Increment 1")
	public int increment1 = 0;

	@JsonProperty("Increment 2")
	public int increment2 = 0;

	@JsonProperty("Increment 3")
	public int increment3 = 0;

	@JsonProperty("Increment 4")
	public int increment4 = 0;

	@JsonProperty("Increment 5")
	public int increment5 = 0;

	@JsonProperty("Increment 6")
	public int increment6 = 0;

	public RTZ32_Configuration_Program_Increments() {
	}
}
