package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Tiempo de espera de tranvía por tipo de demanda (tabla 72).
 */
@JsonPropertyOrder({"Type", "Maximum wait time"})
public class RTZ32_Configuration_Program_Trolley_Time {

	@JsonProperty("Type")
	public int type = 0;

	@JsonProperty("Maximum wait time")
	public int maximumWaitTime = 0;

	public RTZ32_Configuration_Program_Trolley_Time() {
	}
}
