package art.library.model.devices.vms.pvv.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Mensaje de velocidad a mostrar en el panel.
 */
@JsonPropertyOrder({"Speed"})
public class PvvCommandsMessage {

	/**
	 * Velocidad (km/h).
	 */
	@JsonProperty("Speed")
	public int speed = 0;
}
