package art.library.model.devices.lpr.red.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Conexión con la cámara de reconocimiento neuronal.
 */
@JsonPropertyOrder({"Address", "Port", "User", "Password"})
public class RedEnforcementInformationNeuralConnection {

	@JsonProperty("Address")
	public String address = null;

	@JsonProperty("Port")
	public int port = 0;

	@JsonProperty("User")
	public String user = null;

	@JsonProperty("Password")
	public String password = null;
}
