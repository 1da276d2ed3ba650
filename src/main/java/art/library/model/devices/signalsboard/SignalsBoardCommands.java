package art.library.model.devices.signalsboard;

import art.library.model.Model;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.signalsboard.commands.SignalCommand;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({"Signals"})
@JsonRootName("SignalsBoard commands")
public class SignalsBoardCommands extends DeviceCommands {

	/**
	 * Valores a escribir en las salidas.
	 */
	@JsonProperty("Signals")
	public List<SignalCommand> signals = null;

	@Override
	@JsonIgnore
	public boolean isEmpty() {
		return signals == null || signals.isEmpty();
	}

	@Override
	@JsonIgnore
	public String getActionName() {
		return this.getActionName(null);
	}

	@Override
	@JsonIgnore
	public String getActionName(String language) {

		if (!isEmpty())
			return Model.getMessage(language, "Outputs");

		return "?";
	}

	@Override
	@JsonIgnore
	public List<String> getActions() {
		return getActions(null);
	}

	@Override
	@JsonIgnore
	public List<String> getActions(String language) {
		List<String> result = new ArrayList<String>();
		result.add(Model.getMessage(language, "Outputs"));
		return result;
	}

	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		List<String> result = new ArrayList<String>();

		if (signals != null) {
			for (SignalCommand signal : signals)
				result.add(Model.getMessage(language, signal.name) + ": " + signal.value);
		}

		return result;
	}
}
