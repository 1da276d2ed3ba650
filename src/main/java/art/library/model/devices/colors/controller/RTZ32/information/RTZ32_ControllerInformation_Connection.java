package art.library.model.devices.colors.controller.RTZ32.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Address", "Data port", "Control port", "Connection timeout", "Read timeout"})
public class RTZ32_ControllerInformation_Connection {

	/**
	 * Dirección del controlador.
	 */
	@JsonProperty("Address")
	public String address = null;

	/**
	 * Puerto de datos.
	 */
	@JsonProperty("Data port")
	public int dataPort = 0;

	/**
	 * Puerto de control.
	 */
	@JsonProperty("Control port")
	public int controlPort = 0;

	/**
	 * Tiempo de espera de conexión (ms).
	 */
	@JsonProperty("Connection timeout")
	public int connectionTimeout = 0;

	/**
	 * Tiempo de espera de lectura (ms).
	 */
	@JsonProperty("Read timeout")
	public int readTimeout = 0;

	public RTZ32_ControllerInformation_Connection() {
	}
}
