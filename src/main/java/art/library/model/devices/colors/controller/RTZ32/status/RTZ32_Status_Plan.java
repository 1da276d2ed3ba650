/*
 * Holds the current plan number and offset with the time they were last updated, all 0 until set.
 */
package art.library.model.devices.colors.controller.RTZ32.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Timestamp updated", "Number", "Offset"})
public class RTZ32_Status_Plan {
	
	@JsonProperty("Timestamp updated")
	public long timestampUpdated = 0;
	
	@JsonProperty("Number")
	public int number = 0;
	
	@JsonProperty("Offset")
	public int offset = 0;
	
}
