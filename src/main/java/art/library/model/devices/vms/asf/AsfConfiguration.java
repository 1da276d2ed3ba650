package art.library.model.devices.vms.asf;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Valores por defecto de las órdenes de la señal.
 */
@JsonRootName("Asf configuration")
@JsonPropertyOrder({"Timeout", "Blink on", "Blink off"})
public class AsfConfiguration {

	/**
	 * Tiempo de permanencia por defecto (minutos).
	 */
	@JsonProperty("Timeout")
	public int timeout = 0;

	/**
	 * Tiempo de encendido del parpadeo por defecto (segundos).
	 */
	@JsonProperty("Blink on")
	public int blinkOn = 0;

	/**
	 * Tiempo de apagado del parpadeo por defecto (segundos).
	 */
	@JsonProperty("Blink off")
	public int blinkOff = 0;
}
