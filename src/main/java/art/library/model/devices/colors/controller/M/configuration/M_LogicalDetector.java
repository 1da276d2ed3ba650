package art.library.model.devices.colors.controller.M.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Detector lógico de un controlador M.
 */
@JsonPropertyOrder({"Number"})
public class M_LogicalDetector {

	@JsonProperty("Number")
	public int number = 0;


	public M_LogicalDetector() {
	}
}
