package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Timestamp updated", "Detectors"})
public class RTZ32_Realtime_Detectors {

	@JsonProperty("Timestamp updated")
	public long timestampUpdated = 0;

	/**
	 * Estado de ocupación de cada detector.
	 */
	@JsonProperty("Detectors")
	public boolean[] detectors = new boolean[16];

	public RTZ32_Realtime_Detectors() {
	}
}
