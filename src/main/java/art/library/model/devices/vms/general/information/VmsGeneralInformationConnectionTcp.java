package art.library.model.devices.vms.general.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Conexión TCP directa con el panel.
 */
@JsonPropertyOrder({"Address", "Port", "Timeout"})
public class VmsGeneralInformationConnectionTcp {

	@JsonProperty("Address")
	public String address = null;

	@JsonProperty("Port")
	public int port = 0;

	/**
	 * Tiempo de espera de las peticiones (ms).
	 */
	@JsonProperty("Timeout")
	public int timeout = 0;
}
