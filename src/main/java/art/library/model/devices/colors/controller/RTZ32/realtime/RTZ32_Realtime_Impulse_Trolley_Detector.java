package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.awt.Color;

@JsonPropertyOrder({"Cycle real", "Type"})
public class RTZ32_Realtime_Impulse_Trolley_Detector {

	public static final int TYPE_APPROACH = 0;
	public static final int TYPE_PRESENCE = 1;
	public static final int TYPE_EXIT = 2;
	public static final int TYPE_CANCELLATION = 3;
	public static final int TYPE_CORRELATION = 4;
	public static final int TYPE_SATURATION = 5;
	public static final int TYPE_NONE = 6;

	private static final String[] NAMES = {"DA", "DP", "DS", "DC", "CR", "ST", ""};

	@JsonProperty("Cycle real")
	public int cycleReal = 0;

	/**
	 * Tipo de detección (TYPE_...). TYPE_NONE cierra la detección anterior.
	 */
	@JsonProperty("Type")
	public int type = TYPE_NONE;

	public RTZ32_Realtime_Impulse_Trolley_Detector() {
	}

	@JsonIgnore
	public String getName() {
		if (type < 0 || type >= NAMES.length) {
			return "?";
		}
		return NAMES[type];
	}

	@JsonIgnore
	public Color getColor() {
		switch (type) {
			case TYPE_APPROACH: return Color.orange;
			case TYPE_PRESENCE: return Color.red;
			case TYPE_EXIT: return Color.green;
			case TYPE_CANCELLATION: return Color.magenta;
			case TYPE_CORRELATION: return Color.blue;
			case TYPE_SATURATION: return Color.darkGray;
			default: return Color.white;
		}
	}
}
