package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Timestamp updated", "Cycle", "Cycle real"})
public class RTZ32_Realtime_Counters {

	/**
	 * Marca de tiempo de la última lectura de los contadores.
	 */
	@JsonProperty("Timestamp updated")
	public long timestampUpdated = 0;

	/**
	 * Segundo de ciclo del plan (contador teórico).
	 */
	@JsonProperty("Cycle")
	public int cycle = 0;

	/**
	 * Segundo de ciclo real del controlador.
	 */
	@JsonProperty("Cycle real")
	public int cycleReal = 0;

	public RTZ32_Realtime_Counters() {
	}

	/**
	 * Segundo de ciclo real actual, contando los segundos transcurridos desde la última lectura.
	 */
	@JsonIgnore
	public int getCurrentCycleReal() {
		if (timestampUpdated <= 0) {
			return cycleReal;
		}
		long elapsed = (System.currentTimeMillis() - timestampUpdated) / 1000;
		if (elapsed < 0) {
			elapsed = 0;
		}
		return cycleReal + (int) elapsed;
	}
}
