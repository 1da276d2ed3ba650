package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Día especial del calendario (tabla 50).
 */
@JsonPropertyOrder({"Day", "Month", "Timetable"})
public class RTZ32_Configuration_SpecialDay {

	@JsonProperty("Day")
	public int day = 0;

	@JsonProperty("Month")
	public int month = 0;

	@JsonProperty("Timetable")
	public int timetable = 0;

	public RTZ32_Configuration_SpecialDay() {
	}
}
