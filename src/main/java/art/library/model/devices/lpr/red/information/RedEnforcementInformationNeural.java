package art.library.model.devices.lpr.red.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Cámara de reconocimiento neuronal que lee las matrículas.
 */
@JsonPropertyOrder({"Connection"})
public class RedEnforcementInformationNeural {

	@JsonProperty("Connection")
	public RedEnforcementInformationNeuralConnection connection = null;
}
