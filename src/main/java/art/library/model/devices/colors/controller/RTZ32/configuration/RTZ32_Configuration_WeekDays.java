package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Horario de cada día de la semana (tabla 51).
 */
@JsonPropertyOrder({"Timetables"})
public class RTZ32_Configuration_WeekDays {

	/**
	 * Horario de cada día de la semana (lunes a domingo).
	 */
	@JsonProperty("Timetables")
	public int[] timetables = new int[7];

	public RTZ32_Configuration_WeekDays() {
	}
}
