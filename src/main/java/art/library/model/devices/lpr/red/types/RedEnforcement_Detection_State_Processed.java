package art.library.model.devices.lpr.red.types;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Tramitación de la infracción.
 */
@JsonPropertyOrder({"Timestamp"})
public class RedEnforcement_Detection_State_Processed {

	@JsonProperty("Timestamp")
	public long timestamp = 0;
}
