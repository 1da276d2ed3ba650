package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Cycle real", "Colors"})
public class RTZ32_Realtime_Impulse_Groups {

	/**
	 * Segundo de ciclo real del cambio de colores.
	 */
	@JsonProperty("Cycle real")
	public int cycleReal = 0;

	/**
	 * Color de cada grupo desde ese segundo (RTZ32_Constants_Colors).
	 */
	@JsonProperty("Colors")
	public int[] colors = new int[32];

	public RTZ32_Realtime_Impulse_Groups() {
	}
}
