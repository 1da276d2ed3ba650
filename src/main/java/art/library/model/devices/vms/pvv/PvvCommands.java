package art.library.model.devices.vms.pvv;

import art.library.model.Model;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.pvv.commands.PvvCommandsMessage;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@JsonPropertyOrder({"Message", "Priority", "Turn off", "Reset", "Liberate"})
@JsonRootName("Pvv commands")
public class PvvCommands extends DeviceCommands {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	/**
	 * Valor de los campos que no llevan orden.
	 */
	public final static int NONE = -1;

	public final static int YES = 1;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Velocidad a mostrar (null sin orden).
	 */
	@JsonProperty("Message")
	public PvvCommandsMessage message = null;

	/**
	 * Prioridad de la orden (0 ninguna; 16, 32, 64, 128; 256 bloqueo).
	 */
	@JsonProperty("Priority")
	public int priority = 0;

	/**
	 * Apagar el panel (1 sí).
	 */
	@JsonProperty("Turn off")
	public int turnOff = NONE;

	/**
	 * Reset del panel (1 sí).
	 */
	@JsonProperty("Reset")
	public int reset = NONE;

	/**
	 * Liberar el panel de la prioridad actual (1 sí).
	 */
	@JsonProperty("Liberate")
	public int liberate = NONE;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonIgnore
	public boolean isEmpty() {
		return message == null && turnOff != YES && reset != YES && liberate != YES;
	}

	@Override
	@JsonIgnore
	public String getActionName() {
		return this.getActionName(null);
	}

	@Override
	@JsonIgnore
	public String getActionName(String language) {

		if (message != null)
			return Model.getMessage(language, "Speed") + " " + message.speed;

		if (turnOff == YES)
			return Model.getMessage(language, "Turn off");

		if (reset == YES)
			return Model.getMessage(language, "Reset");

		if (liberate == YES)
			return Model.getMessage(language, "Liberate");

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

		for (String action : Arrays.asList("Speed", "Turn off", "Reset", "Liberate"))
			result.add(Model.getMessage(language, action));

		return result;
	}

	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		List<String> result = new ArrayList<String>();

		if (message != null)
			result.add(Model.getMessage(language, "Speed") + " " + message.speed);

		if (turnOff == YES)
			result.add(Model.getMessage(language, "Turn off"));

		if (priority > 0)
			result.add(Model.getMessage(language, "Priority") + " " + priority);

		if (reset == YES)
			result.add(Model.getMessage(language, "Reset"));

		if (liberate == YES)
			result.add(Model.getMessage(language, "Liberate"));

		return result;
	}
}
