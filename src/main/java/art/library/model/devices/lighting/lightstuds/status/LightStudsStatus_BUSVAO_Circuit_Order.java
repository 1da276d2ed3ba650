package art.library.model.devices.lighting.lightstuds.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Última orden enviada a un circuito.
 */
@JsonPropertyOrder({"Timestamp", "Status", "Brightness level"})
public class LightStudsStatus_BUSVAO_Circuit_Order {

	@JsonProperty("Timestamp")
	public long timestamp = 0;

	/**
	 * Estado ordenado (1 apagado, 2 encendido).
	 */
	@JsonProperty("Status")
	public int status = 0;

	@JsonProperty("Brightness level")
	public int brightnessLevel = 0;
}
