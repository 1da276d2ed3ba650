package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Secuencia de colores de un tipo de grupo configurable (tipos 2 y 3).
 */
@JsonPropertyOrder({"Colors"})
public class RTZ32_Configuration_Group_Type {

	/**
	 * Color de cada impulso (RTZ32_Constants_Colors).
	 */
	@JsonProperty("Colors")
	public int[] colors = new int[0];

	public RTZ32_Configuration_Group_Type() {
	}
}
