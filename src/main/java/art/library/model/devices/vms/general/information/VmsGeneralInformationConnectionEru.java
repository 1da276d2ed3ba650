package art.library.model.devices.vms.general.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Conexión con el panel a través de una ERU (el panel es el número vmsNumber de la ERU).
 */
@JsonPropertyOrder({"Address", "Port", "Timeout", "Eru", "Vms number"})
public class VmsGeneralInformationConnectionEru {

	@JsonProperty("Address")
	public String address = null;

	@JsonProperty("Port")
	public int port = 0;

	/**
	 * Tiempo de espera de las peticiones (ms).
	 */
	@JsonProperty("Timeout")
	public int timeout = 0;

	/**
	 * Identificador de la ERU.
	 */
	@JsonProperty("Eru")
	public String eru = null;

	@JsonProperty("Vms number")
	public int vmsNumber = 0;
}
