package art.library.model.devices.vms.pvv.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Velocidad que puede mostrar el panel de velocidad variable.
 */
@JsonPropertyOrder({"Speed"})
public class PvvInformationConfigurationSpeed {

	/**
	 * Velocidad (km/h).
	 */
	@JsonProperty("Speed")
	public int speed = 0;
}
