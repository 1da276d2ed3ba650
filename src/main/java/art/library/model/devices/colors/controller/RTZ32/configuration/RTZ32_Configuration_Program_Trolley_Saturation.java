package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Intervalo de saturación de tranvía de un programa (tablas 82 a 85).
 */
@JsonPropertyOrder({"Start time", "End time", "Times closing"})
public class RTZ32_Configuration_Program_Trolley_Saturation {

	@JsonProperty("Start time")
	public int startTime = 0;

	@JsonProperty("End time")
	public int endTime = 0;

	/**
	 * Tiempos de cierre y apertura de la saturación.
	 */
	@JsonProperty("Times closing")
	public int[] timesClosing = new int[3];

	public RTZ32_Configuration_Program_Trolley_Saturation() {
	}

	@JsonIgnore
	public boolean isEmpty() {
		return startTime == 0 && endTime == 0;
	}

	@JsonIgnore
	public void clear() {
		startTime = 0;
		endTime = 0;
		timesClosing = new int[3];
	}
}
