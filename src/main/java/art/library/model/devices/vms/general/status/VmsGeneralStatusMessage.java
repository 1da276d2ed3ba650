package art.library.model.devices.vms.general.status;

import art.library.vmsboard.BoardDocument;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Mensaje que muestra el panel.
 */
@JsonPropertyOrder({"Time", "Priority", "Document"})
public class VmsGeneralStatusMessage {

	/**
	 * Tiempo de presentación dentro de la secuencia (segundos).
	 */
	@JsonProperty("Time")
	public float time = 0;

	@JsonProperty("Priority")
	public int priority = 0;

	@JsonProperty("Document")
	public BoardDocument document = null;
}
