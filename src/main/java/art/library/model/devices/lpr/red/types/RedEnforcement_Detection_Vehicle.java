package art.library.model.devices.lpr.red.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Vehículo de una detección.
 */
@JsonPropertyOrder({"Neural"})
public class RedEnforcement_Detection_Vehicle {

	@JsonProperty("Neural")
	public RedEnforcement_Detection_Vehicle_Neural neural = new RedEnforcement_Detection_Vehicle_Neural();

	/**
	 * @return Matrícula leída, o null.
	 */
	@JsonIgnore
	public String getPlate() {
		return (neural != null) ? neural.plate : null;
	}
}
