package art.library.model.devices.signalsboard.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Grupo de señales del cuadro.
 */
@JsonPropertyOrder({"Name", "Signals"})
public class SignalStatusGroup {

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Signals")
	public List<SignalStatus> signals = new ArrayList<SignalStatus>();
}
