package art.library.model.devices.colors.controller.RTZ32.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
	"Number",
	"Alarm blown vertical",
	"Alarm blown triangle",
	"Alarm blown horizontal",
	"Alarm blown vertical opposite",
	"Alarm blown triangle opposite",
	"Alarm blown horizontal opposite"
})
public class RTZ32_Status_GroupTrolley {

	@JsonProperty("Number")
	public int number = 0;

	@JsonProperty("Alarm blown vertical")
	public long alarm_blown_vertical = 0;

	@JsonProperty("Alarm blown triangle")
	public long alarm_blown_triangle = 0;

	@JsonProperty("Alarm blown horizontal")
	public long alarm_blown_horizontal = 0;

	@JsonProperty("Alarm blown vertical opposite")
	public long alarm_blown_vertical_opposite = 0;

	@JsonProperty("Alarm blown triangle opposite")
	public long alarm_blown_triangle_opposite = 0;

	@JsonProperty("Alarm blown horizontal opposite")
	public long alarm_blown_horizontal_opposite = 0;

	public RTZ32_Status_GroupTrolley() {
	}
}
