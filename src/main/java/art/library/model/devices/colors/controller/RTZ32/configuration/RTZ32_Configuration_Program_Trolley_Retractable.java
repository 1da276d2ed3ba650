package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Intervalo escamoteable de tranvía de un programa (tabla 73).
 */
@JsonPropertyOrder({"Start time", "End time"})
public class RTZ32_Configuration_Program_Trolley_Retractable {

	@JsonProperty("Start time")
	public int startTime = 0;

	@JsonProperty("End time")
	public int endTime = 0;

	/**
	 * Se dibuja en el diagrama de reparto (solo interfaz).
	 */
	@JsonIgnore
	public boolean visible = true;

	public RTZ32_Configuration_Program_Trolley_Retractable() {
	}

	@JsonIgnore
	public int getDuration() {
		return endTime - startTime;
	}

	@JsonIgnore
	public boolean isEmpty() {
		return startTime == 0 && endTime == 0;
	}

	@JsonIgnore
	public void clear() {
		startTime = 0;
		endTime = 0;
	}
}
