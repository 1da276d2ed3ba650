package art.library.model.devices.signalsboard;

import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.signalsboard.status.SignalStatusGroup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

/**
 * Señales en tiempo real del cuadro: cada lista es una pestaña (su nombre JSON es el título).
 */
@JsonRootName("SignalsBoard realtime")
@JsonPropertyOrder({"Last timestamp update", "Inputs", "Outputs", "In-Outs"})
public class SignalsBoardRealtime extends DeviceRealtime {

	@JsonProperty("Inputs")
	public List<SignalStatusGroup> inputs = null;

	@JsonProperty("Outputs")
	public List<SignalStatusGroup> outputs = null;

	@JsonProperty("In-Outs")
	public List<SignalStatusGroup> inouts = null;
}
