package art.library.model.devices.colors.controller.M.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Detector físico de un controlador M.
 */
@JsonPropertyOrder({"Number", "Type"})
public class M_PhysicalDetector {

	@JsonProperty("Number")
	public int number = 0;

	/**
	 * Tipo de detector (espiras).
	 */
	@JsonProperty("Type")
	public int type = 0;

	public M_PhysicalDetector() {
	}
}
