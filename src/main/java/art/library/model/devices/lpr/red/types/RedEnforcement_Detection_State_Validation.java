package art.library.model.devices.lpr.red.types;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Validación policial de una detección.
 */
@JsonPropertyOrder({"Timestamp", "User", "Police license", "Police unit"})
public class RedEnforcement_Detection_State_Validation {

	@JsonProperty("Timestamp")
	public long timestamp = 0;

	@JsonProperty("User")
	public String user = null;

	/**
	 * Número de placa del agente.
	 */
	@JsonProperty("Police license")
	public String policeLicense = null;

	@JsonProperty("Police unit")
	public String policeUnit = null;
}
