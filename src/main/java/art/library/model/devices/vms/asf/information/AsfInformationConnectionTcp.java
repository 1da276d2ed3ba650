package art.library.model.devices.vms.asf.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Conexión TCP directa con la señal (logicalAddress: dirección lógica en el protocolo DGT).
 */
@JsonPropertyOrder({"Address", "Port", "Timeout", "Logical address"})
public class AsfInformationConnectionTcp {

	@JsonProperty("Address")
	public String address = null;

	@JsonProperty("Port")
	public int port = 0;

	/**
	 * Tiempo de espera de las peticiones (ms).
	 */
	@JsonProperty("Timeout")
	public int timeout = 0;

	@JsonProperty("Logical address")
	public int logicalAddress = 0;
}
