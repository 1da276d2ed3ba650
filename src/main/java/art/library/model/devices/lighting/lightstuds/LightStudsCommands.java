package art.library.model.devices.lighting.lightstuds;

import art.library.model.Model;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.lighting.lightstuds.commands.LightStudsCommands_BUSVAO_Circuit;
import art.library.model.devices.lighting.lightstuds.commands.LigthStudsCommands_BUSVAO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@JsonPropertyOrder({"BUSVAO"})
@JsonRootName("LightStuds commands")
public class LightStudsCommands extends DeviceCommands {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Órdenes a los circuitos del carril BUS-VAO.
	 */
	@JsonProperty("BUSVAO")
	public LigthStudsCommands_BUSVAO busvao = null;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonIgnore
	public boolean isEmpty() {
		return busvao == null || busvao.circuits == null || busvao.circuits.isEmpty();
	}

	@Override
	@JsonIgnore
	public String getActionName() {
		return this.getActionName(null);
	}

	@Override
	@JsonIgnore
	public String getActionName(String language) {

		if (!isEmpty()) {
			boolean on = false;
			boolean off = false;

			for (LightStudsCommands_BUSVAO_Circuit circuit : busvao.circuits) {
				if (circuit.brightnessLevel > 0)
					on = true;
				else
					off = true;
			}

			if (on && !off)
				return Model.getMessage(language, "Circuit On");

			if (off && !on)
				return Model.getMessage(language, "Circuit Off");

			return Model.getMessage(language, "Circuits");
		}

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

		for (String action : Arrays.asList("Circuit On", "Circuit Off"))
			result.add(Model.getMessage(language, action));

		return result;
	}

	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		List<String> result = new ArrayList<String>();

		if (!isEmpty()) {
			for (LightStudsCommands_BUSVAO_Circuit circuit : busvao.circuits) {
				String text = Model.getMessage(language, "Circuit") + " " + circuit.number + ": ";

				if (circuit.brightnessLevel > 0)
					text += Model.getMessage(language, "Brightness level") + " " + circuit.brightnessLevel;
				else
					text += Model.getMessage(language, "Off");

				result.add(text);
			}
		}

		return result;
	}
}
