package art.library.model.devices.lighting.lightstuds.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Estado de un circuito de balizas del carril BUS-VAO.
 */
@JsonPropertyOrder({"Number", "Status", "Brightness level", "Alarm brightness level", "Order"})
public class LightStudsStatus_BUSVAO_Circuit {

	public final static int STATUS_UNKNOWN = 0;

	@JsonProperty("Number")
	public int number = 0;

	/**
	 * Estado del circuito (1 apagado, 2 encendido).
	 */
	@JsonProperty("Status")
	public int status = STATUS_UNKNOWN;

	@JsonProperty("Brightness level")
	public int brightnessLevel = 0;

	/**
	 * Marca de tiempo de la alarma de nivel de brillo (0 inactiva).
	 */
	@JsonProperty("Alarm brightness level")
	public long alarmBrightnessLevel = 0;

	/**
	 * Última orden enviada al circuito.
	 */
	@JsonProperty("Order")
	public LightStudsStatus_BUSVAO_Circuit_Order order = null;
}
