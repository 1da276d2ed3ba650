package art.library.model.devices.vms.asf.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Conexión con la señal a través de una ERU (la señal es el número vmsNumber de la ERU).
 */
@JsonPropertyOrder({"Address", "Port", "Timeout", "Eru", "Vms number"})
public class AsfInformationConnectionEru {

	@JsonProperty("Address")
	public String address = null;

	@JsonProperty("Port")
	public int port = 0;

	/**
	 * Tiempo de espera de las peticiones (ms).
	 */
	@JsonProperty("Timeout")
	public int timeout = 0;

	@JsonProperty("Eru")
	public String eru = null;

	@JsonProperty("Vms number")
	public int vmsNumber = 0;
}
