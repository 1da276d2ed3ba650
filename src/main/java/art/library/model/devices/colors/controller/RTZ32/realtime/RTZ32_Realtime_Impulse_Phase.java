package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.awt.Color;

@JsonPropertyOrder({"Cycle", "Cycle real", "Phase", "ACR"})
public class RTZ32_Realtime_Impulse_Phase {

	private static final Color[] PHASE_COLORS = {
		new Color(0x80, 0xC0, 0xFF),
		new Color(0x80, 0xFF, 0x80),
		new Color(0xFF, 0xC0, 0x80),
		new Color(0xC0, 0x80, 0xFF),
		new Color(0xFF, 0xFF, 0x80),
		new Color(0x80, 0xFF, 0xFF),
		new Color(0xFF, 0x80, 0xC0),
		new Color(0xC0, 0xC0, 0xC0)
	};

	/**
	 * Segundo de ciclo teórico del impulso.
	 */
	@JsonProperty("Cycle")
	public int cycle = 0;

	/**
	 * Segundo de ciclo real del impulso.
	 */
	@JsonProperty("Cycle real")
	public int cycleReal = 0;

	/**
	 * Fase que empieza (0 = transición).
	 */
	@JsonProperty("Phase")
	public int phase = 0;

	/**
	 * Fase de la estructura ACR (ajuste de ciclo real) que empieza.
	 */
	@JsonProperty("ACR")
	public int acr = 0;

	public RTZ32_Realtime_Impulse_Phase() {
	}

	@JsonIgnore
	public Color getColorPhase() {
		return getColor(phase);
	}

	@JsonIgnore
	public Color getColorACR() {
		return getColor(acr);
	}

	@JsonIgnore
	public String getNamePhase() {
		return (phase <= 0) ? "T" : "F" + phase;
	}

	@JsonIgnore
	public String getNameACR() {
		return (acr <= 0) ? "T" : "ACR" + acr;
	}

	private static Color getColor(int number) {
		if (number <= 0) {
			return Color.white;
		}
		return PHASE_COLORS[(number - 1) % PHASE_COLORS.length];
	}
}
