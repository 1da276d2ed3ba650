package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Cycle real", "Demand"})
public class RTZ32_Realtime_Impulse_Trolley_Demand {

	@JsonProperty("Cycle real")
	public int cycleReal = 0;

	@JsonProperty("Demand")
	public boolean demand = false;

	public RTZ32_Realtime_Impulse_Trolley_Demand() {
	}
}
