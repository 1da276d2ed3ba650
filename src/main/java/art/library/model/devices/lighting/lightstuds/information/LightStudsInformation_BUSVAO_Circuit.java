package art.library.model.devices.lighting.lightstuds.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Circuito de balizas del carril BUS-VAO.
 */
@JsonPropertyOrder({"Number", "Name", "Description"})
public class LightStudsInformation_BUSVAO_Circuit {

	@JsonProperty("Number")
	public int number = 0;

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Description")
	public String description = null;
}
