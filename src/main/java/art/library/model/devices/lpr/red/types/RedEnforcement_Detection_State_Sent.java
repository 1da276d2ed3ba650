package art.library.model.devices.lpr.red.types;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Envío de la infracción.
 */
@JsonPropertyOrder({"Timestamp", "User"})
public class RedEnforcement_Detection_State_Sent {

	@JsonProperty("Timestamp")
	public long timestamp = 0;

	@JsonProperty("User")
	public String user = null;
}
