package art.library.model.devices.colors.controller.M.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Modo de funcionamiento de la prioridad de autobús (SPTP).
 */
@JsonPropertyOrder({"Mode"})
public class M_ControllerCommands_SPTP_OperationMode {

	@JsonProperty("Mode")
	public int mode = 0;

	public M_ControllerCommands_SPTP_OperationMode() {
	}
}
