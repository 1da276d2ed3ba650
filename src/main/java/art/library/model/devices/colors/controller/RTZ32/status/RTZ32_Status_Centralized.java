package art.library.model.devices.colors.controller.RTZ32.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Timestamp updated", "Centralized"})
public class RTZ32_Status_Centralized {

	@JsonProperty("Timestamp updated")
	public long timestampUpdated = 0;

	/**
	 * Controlador en modo centralizado.
	 */
	@JsonProperty("Centralized")
	public boolean centralized = true;

	public RTZ32_Status_Centralized() {
	}
}
