package art.library.model.devices.lpr.red.types;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Estado de tramitación de una detección y los datos de cada paso por el que ha pasado.
 */
@JsonPropertyOrder({"State", "Revision", "Validation", "Discarded", "Violation", "Sent", "Processed"})
public class RedEnforcement_Detection_State {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int STATE_REVISION_PENDING = 0;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Estado actual (0 revisión pendiente, 1 validación pendiente, 2 descartada, 3 infracción, 4 infracción enviada, 5 infracción tramitada).
	 */
	@JsonProperty("State")
	public int state = STATE_REVISION_PENDING;

	@JsonProperty("Revision")
	public RedEnforcement_Detection_State_Revision revision = null;

	@JsonProperty("Validation")
	public RedEnforcement_Detection_State_Validation validation = null;

	@JsonProperty("Discarded")
	public RedEnforcement_Detection_State_Discarded discarded = null;

	@JsonProperty("Violation")
	public RedEnforcement_Detection_State_Violation violation = null;

	@JsonProperty("Sent")
	public RedEnforcement_Detection_State_Sent sent = null;

	@JsonProperty("Processed")
	public RedEnforcement_Detection_State_Processed processed = null;
}
