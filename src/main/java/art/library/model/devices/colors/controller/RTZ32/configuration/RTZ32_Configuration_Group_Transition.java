package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Yellow time simple", "Yellow time double"})
public class RTZ32_Configuration_Group_Transition {

	/**
	 * Tiempo de ámbar (transición simple).
	 */
	@JsonProperty("Yellow time simple")
	public int yellowTimeSimple = 0;

	/**
	 * Tiempo de ámbar (transición doble).
	 */
	@JsonProperty("Yellow time double")
	public int yellowTimeDouble = 0;

	public RTZ32_Configuration_Group_Transition() {
	}
}
