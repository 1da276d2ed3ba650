package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Punto de cancelación de tranvía de un programa (tabla 73).
 * <br><br>
 * El byte de tiempo de espera guarda el tiempo normal (0..50) y el factor del tiempo doble:
 * timeout = índice del factor * 51 + tiempo normal.
 */
@JsonPropertyOrder({"Time", "Timeout"})
public class RTZ32_Configuration_Program_Trolley_Cancellation {

	public static final double[] FACTORS = {1.0, 1.5, 2.0, 2.5, 3.0};

	private static final int FACTOR_STEP = 51;

	@JsonProperty("Time")
	public int time = 0;

	@JsonProperty("Timeout")
	public int timeout = 0;

	public RTZ32_Configuration_Program_Trolley_Cancellation() {
	}

	@JsonIgnore
	public boolean isEmpty() {
		return time == 0 && timeout == 0;
	}

	@JsonIgnore
	public void clear() {
		time = 0;
		timeout = 0;
	}

	/**
	 * @return Tiempo de espera normal (segundos).
	 */
	@JsonIgnore
	public int getNormalTimeout() {
		return timeout % FACTOR_STEP;
	}

	/**
	 * @return Factor del tiempo de espera doble, como texto ("1.0", "1.5", ...).
	 */
	@JsonIgnore
	public String getFactorTimeout() {
		return String.valueOf(getFactor());
	}

	/**
	 * @return Tiempo de espera doble (normal por el factor).
	 */
	@JsonIgnore
	public int getDoubleTimeout() {
		return (int) Math.round(getNormalTimeout() * getFactor());
	}

	/**
	 * Fija el tiempo de espera normal y el factor del doble.
	 */
	@JsonIgnore
	public void setTimeout(int normal, double factor) {
		int index = 0;
		for (int i = 0; i < FACTORS.length; i++) {
			if (Math.abs(FACTORS[i] - factor) < Math.abs(FACTORS[index] - factor)) {
				index = i;
			}
		}
		normal = Math.max(0, Math.min(FACTOR_STEP - 1, normal));
		timeout = index * FACTOR_STEP + normal;
	}

	private double getFactor() {
		int index = Math.max(0, Math.min(FACTORS.length - 1, timeout / FACTOR_STEP));
		return FACTORS[index];
	}
}
