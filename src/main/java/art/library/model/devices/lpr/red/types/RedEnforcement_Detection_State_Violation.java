package art.library.model.devices.lpr.red.types;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Infracción de una detección.
 */
@JsonPropertyOrder({"Code", "Description", "Penal", "Record"})
public class RedEnforcement_Detection_State_Violation {

	/**
	 * Código de la infracción.
	 */
	@JsonProperty("Code")
	public String code = null;

	@JsonProperty("Description")
	public String description = null;

	/**
	 * La infracción es penal.
	 */
	@JsonProperty("Penal")
	public boolean penal = false;

	/**
	 * Expediente.
	 */
	@JsonProperty("Record")
	public String record = null;
}
