package art.library.model.devices.colors.controller.RTZ32.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Centralized"})
public class RTZ32_Commands_Centralized {

	/**
	 * Activación (true) o desactivación (false) del modo centralizado.
	 */
	@JsonProperty("Centralized")
	public boolean centralized = true;

	public RTZ32_Commands_Centralized() {
	}
}
