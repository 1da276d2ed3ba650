package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Timestamp updated", "Colors"})
public class RTZ32_Realtime_Groups {

	@JsonProperty("Timestamp updated")
	public long timestampUpdated = 0;

	/**
	 * Color actual de cada grupo (RTZ32_Constants_Colors).
	 */
	@JsonProperty("Colors")
	public int[] colors = new int[32];

	public RTZ32_Realtime_Groups() {
	}
}
