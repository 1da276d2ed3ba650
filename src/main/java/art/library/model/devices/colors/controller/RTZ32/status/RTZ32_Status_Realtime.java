/*
 * Holds three boolean flags, for junction, phases and groups, each false until assigned.
 */
package art.library.model.devices.colors.controller.RTZ32.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Junction", "Phases", "Groups"})
public class RTZ32_Status_Realtime {

	@JsonProperty("Junction")
	public boolean junction = false;
	
	@JsonProperty("Phases")
	public boolean phases = false;
	
	@JsonProperty("Groups")
	public boolean groups = false;
	
}
