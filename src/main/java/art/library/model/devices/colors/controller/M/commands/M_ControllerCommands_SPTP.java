package art.library.model.devices.colors.controller.M.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Órdenes de prioridad de autobús (SPTP): modo, configuración y demandas (null = no se ordena).
 */
@JsonPropertyOrder({"Operation mode", "Configuration", "Demands"})
public class M_ControllerCommands_SPTP {

	@JsonProperty("Operation mode")
	public M_ControllerCommands_SPTP_OperationMode operationMode = null;

	/**
	 * Documento de configuración SPTP.
	 */
	@JsonProperty("Configuration")
	public String configuration = null;

	@JsonProperty("Demands")
	public M_ControllerCommands_SPTP_Demands demands = null;

	public M_ControllerCommands_SPTP() {
	}
}
