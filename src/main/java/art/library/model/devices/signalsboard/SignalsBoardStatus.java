package art.library.model.devices.signalsboard;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.signalsboard.status.SignalStatusGroup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("SignalsBoard status")
@JsonPropertyOrder({"Status", "Inputs", "Outputs", "In-Outs"})
public class SignalsBoardStatus extends DeviceStatus {

	/**
	 * Grupos de señales de entrada (null si no tiene).
	 */
	@JsonProperty("Inputs")
	public List<SignalStatusGroup> inputs = null;

	/**
	 * Grupos de señales de salida (null si no tiene).
	 */
	@JsonProperty("Outputs")
	public List<SignalStatusGroup> outputs = null;

	/**
	 * Grupos de señales de entrada-salida (null si no tiene).
	 */
	@JsonProperty("In-Outs")
	public List<SignalStatusGroup> inouts = null;
}
