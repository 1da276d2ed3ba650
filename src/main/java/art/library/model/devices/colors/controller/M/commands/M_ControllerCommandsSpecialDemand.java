package art.library.model.devices.colors.controller.M.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Selección o cancelación de una demanda especial.
 */
@JsonPropertyOrder({"Number", "Time"})
public class M_ControllerCommandsSpecialDemand {

	@JsonProperty("Number")
	public int number = 0;

	/**
	 * Duración de la demanda (segundos).
	 */
	@JsonProperty("Time")
	public int time = 0;

	public M_ControllerCommandsSpecialDemand() {
	}
}
