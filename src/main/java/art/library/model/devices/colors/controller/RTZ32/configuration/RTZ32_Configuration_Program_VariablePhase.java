package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Fase variable de un programa (tablas 4 y 79): intervalo del ciclo cuya duración se puede cambiar.
 */
@JsonPropertyOrder({"Start time", "End time"})
public class RTZ32_Configuration_Program_VariablePhase {

	@JsonProperty("Start time")
	public int startTime = 0;

	@JsonProperty("End time")
	public int endTime = 0;

	public RTZ32_Configuration_Program_VariablePhase() {
	}

	@JsonIgnore
	public boolean isEmpty() {
		return startTime == 0 && endTime == 0;
	}

	@JsonIgnore
	public int getDuration() {
		return endTime - startTime;
	}

	@JsonIgnore
	public void clear() {
		startTime = 0;
		endTime = 0;
	}
}
