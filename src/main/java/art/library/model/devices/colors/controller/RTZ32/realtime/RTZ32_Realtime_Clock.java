/*
 * Carries the timestamp of the last clock update and a delay value, both 0 until set.
 */
package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Last timestamp update", "Delay"})
public class RTZ32_Realtime_Clock {

	@JsonProperty("Last timestamp update")
	public long lastTimestampUpdate = 0;
	
	@JsonProperty("Delay")
	public long delay = 0;
	
}
