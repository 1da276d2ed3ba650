package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Punto de correlación esclavo de tranvía de un programa (tabla 80).
 */
@JsonPropertyOrder({"Time", "Timeout", "Description"})
public class RTZ32_Configuration_Program_Trolley_Correlation_Slave {

	@JsonProperty("Time")
	public int time = 0;

	/**
	 * Tiempo de espera del esclavo.
	 */
	@JsonProperty("Timeout")
	public int timeout = 0;

	@JsonProperty("Description")
	public String description = null;

	public RTZ32_Configuration_Program_Trolley_Correlation_Slave() {
	}

	@JsonIgnore
	public boolean isEmpty() {
		return time == 0;
	}

	@JsonIgnore
	public void clear() {
		time = 0;
		timeout = 0;
		description = null;
	}
}
