package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Timestamp updated", "Phase number"})
public class RTZ32_Realtime_Phase {

	@JsonProperty("Timestamp updated")
	public long timestampUpdated = 0;

	/**
	 * Fase en curso.
	 */
	@JsonProperty("Phase number")
	public int phaseNumber = 0;

	public RTZ32_Realtime_Phase() {
	}
}
