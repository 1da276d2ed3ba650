package art.library.model.devices.lighting.citilux.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Conexión con el controlador de alumbrado Citilux.
 */
@JsonPropertyOrder({"Address", "Port", "Connection timeout", "Read timeout"})
public class CitiluxInformationConnection {

	@JsonProperty("Address")
	public String address = null;

	@JsonProperty("Port")
	public int port = 0;

	/**
	 * Tiempo de espera de la conexión (ms).
	 */
	@JsonProperty("Connection timeout")
	public int connectionTimeout = 0;

	/**
	 * Tiempo de espera de lectura (ms).
	 */
	@JsonProperty("Read timeout")
	public int readTimeout = 0;
}
