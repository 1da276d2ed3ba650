package art.library.model.devices.colors.controller.RTZ32.types;

import art.library.model.devices.colors.controller.RTZ32.configuration.constants.RTZ32_Constants_Colors;

/**
 * Tramo del ciclo en el que un grupo muestra un mismo color.
 */
public class RTZ32_Distribution_Group_Segment {

	public int startTime = 0;

	public int endTime = 0;

	/**
	 * Color del tramo (RTZ32_Constants_Colors).
	 */
	public int color = RTZ32_Constants_Colors.COLOR_OFF;

	public RTZ32_Distribution_Group_Segment() {
	}

	public RTZ32_Distribution_Group_Segment(int startTime, int endTime, int color) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.color = color;
	}

	public int getDuration() {
		return endTime - startTime;
	}

	public String getColorName() {
		return RTZ32_Constants_Colors.getColorName(color);
	}
}
