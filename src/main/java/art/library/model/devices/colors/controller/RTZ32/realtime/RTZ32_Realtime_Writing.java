package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Progreso de la escritura de la configuración del controlador.
 */
@JsonPropertyOrder({"Table", "Progress"})
public class RTZ32_Realtime_Writing {

	/**
	 * Tabla en curso.
	 */
	@JsonProperty("Table")
	public int table = 0;

	/**
	 * Progreso (0..100 %).
	 */
	@JsonProperty("Progress")
	public double progress = 0;

	public RTZ32_Realtime_Writing() {
	}
}
