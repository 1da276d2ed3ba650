package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Configuración general de tranvías (tablas 69 a 71).
 */
@JsonPropertyOrder({"Number trolleys"})
public class RTZ32_Configuration_Trolleys {

	@JsonProperty("Number trolleys")
	public int numberTrolleys = 0;

	public RTZ32_Configuration_Trolleys() {
	}
}
