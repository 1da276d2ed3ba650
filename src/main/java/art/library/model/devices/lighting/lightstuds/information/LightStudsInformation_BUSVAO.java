package art.library.model.devices.lighting.lightstuds.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Información de las balizas del carril BUS-VAO.
 */
@JsonPropertyOrder({"Polling", "Circuits"})
public class LightStudsInformation_BUSVAO {

	/**
	 * Periodo de interrogación (segundos).
	 */
	@JsonProperty("Polling")
	public int polling = 0;

	@JsonProperty("Circuits")
	public List<LightStudsInformation_BUSVAO_Circuit> circuits = new ArrayList<LightStudsInformation_BUSVAO_Circuit>();
}
