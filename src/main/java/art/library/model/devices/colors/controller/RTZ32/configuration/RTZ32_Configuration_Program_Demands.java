package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Máscaras de demandas de un programa, 8 detectores o grupos por máscara (tablas 42 y 43).
 */
@JsonPropertyOrder({"Demands 1", "Demands 2", "Demands 3"})
public class RTZ32_Configuration_Program_Demands {

	@JsonProperty("Demands 1")
	public int demands1 = 0;

	@JsonProperty("Demands 2")
	public int demands2 = 0;

	@JsonProperty("Demands 3")
	public int demands3 = 0;

	public RTZ32_Configuration_Program_Demands() {
	}
}
