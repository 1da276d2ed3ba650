package art.library.model.devices.vms.asf;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Asf status")
@JsonPropertyOrder({"Status", "State", "Brightness mode", "Brightness level", "Priority", "Blink on", "Blink off", "Timeout", "Timestamp order"})
public class AsfStatus extends DeviceStatus {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int BRIGHTNESS_MODE_UNKNOWN = 0;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Estado mostrado por la señal (0 apagada, 1 flecha, 2 aspa, 3 derecha, 4 izquierda, 5 derecha intermitente, 6 izquierda intermitente, 7 BUS, 8 S52 izquierda).
	 */
	@JsonProperty("State")
	public int state = 0;

	@JsonProperty("Brightness mode")
	public int brightnessMode = BRIGHTNESS_MODE_UNKNOWN;

	@JsonProperty("Brightness level")
	public int brightnessLevel = 0;

	@JsonProperty("Priority")
	public int priority = 0;

	/**
	 * Tiempo de encendido del parpadeo (segundos).
	 */
	@JsonProperty("Blink on")
	public int blinkOn = 0;

	/**
	 * Tiempo de apagado del parpadeo (segundos).
	 */
	@JsonProperty("Blink off")
	public int blinkOff = 0;

	/**
	 * Tiempo de permanencia del estado (minutos).
	 */
	@JsonProperty("Timeout")
	public int timeout = 0;

	/**
	 * Marca de tiempo de la última orden enviada.
	 */
	@JsonProperty("Timestamp order")
	public long timestampOrder = 0;
}
