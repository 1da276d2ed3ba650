package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Cambio horario de programa (tablas 53 a 60).
 */
@JsonPropertyOrder({"Number", "Hour", "Minute", "Time selection", "Synchronism type", "Operation mode", "Program"})
public class RTZ32_Configuration_TimeTable {

	@JsonProperty("Number")
	public int number = 0;

	@JsonProperty("Hour")
	public int hour = 0;

	@JsonProperty("Minute")
	public int minute = 0;

	/**
	 * Selección por horario (0) o remota (1).
	 */
	@JsonProperty("Time selection")
	public int timeSelection = 0;

	@JsonProperty("Synchronism type")
	public int synchronismType = 0;

	/**
	 * Colores (0) o intermitente (1).
	 */
	@JsonProperty("Operation mode")
	public int operationMode = 0;

	@JsonProperty("Program")
	public int program = 0;

	public RTZ32_Configuration_TimeTable() {
	}
}
