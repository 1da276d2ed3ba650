package art.library.model.devices.colors.controller.RTZ32.information;

import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;

/**
 * Programa de trabajo de un controlador RTZ32 guardado en el servidor: una configuración completa
 * con sus datos de creación y validación.
 */
@JsonPropertyOrder({"Device", "Program", "Creation", "Username", "Description", "Validated", "Configuration"})
public class RTZ32_Information_Program {

	/**
	 * Identificador del controlador.
	 */
	@JsonProperty("Device")
	public String device = null;

	/**
	 * Número de programa de trabajo (0 = tablas de funcionamiento).
	 */
	@JsonProperty("Program")
	public int program = 0;

	/**
	 * Fecha de creación.
	 */
	@JsonProperty("Creation")
	public Date creation = null;

	/**
	 * Usuario que lo guardó.
	 */
	@JsonProperty("Username")
	public String username = null;

	@JsonProperty("Description")
	public String description = null;

	/**
	 * Programa validado por el servidor.
	 */
	@JsonProperty("Validated")
	public boolean validated = false;

	@JsonProperty("Configuration")
	public RTZ32_ControllerConfiguration configuration = null;

	public RTZ32_Information_Program() {
	}
}
