package art.library.model.devices.colors.controller.M.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Petición de las demandas de prioridad de autobús (SPTP) de un intervalo.
 */
@JsonPropertyOrder({"Start time", "End time"})
public class M_ControllerCommands_SPTP_Demands {

	@JsonProperty("Start time")
	public long starttime = 0;

	@JsonProperty("End time")
	public long endtime = 0;

	public M_ControllerCommands_SPTP_Demands() {
	}
}
