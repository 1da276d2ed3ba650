package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.awt.Color;

@JsonPropertyOrder({"Cycle real", "Saturated"})
public class RTZ32_Realtime_Impulse_Saturation {

	@JsonProperty("Cycle real")
	public int cycleReal = 0;

	/**
	 * Saturación activa desde ese segundo.
	 */
	@JsonProperty("Saturated")
	public boolean saturated = false;

	public RTZ32_Realtime_Impulse_Saturation() {
	}

	@JsonIgnore
	public Color getColor() {
		return saturated ? Color.red : Color.white;
	}
}
