package art.library.model.devices.vms.general;

import art.library.model.Model;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@JsonPropertyOrder({
	"Sequence",
	"Priority",
	"Timeout",
	"Blink on",
	"Blink off",
	"Brightness",
	"Reset",
	"Liberate"
})
@JsonRootName("VmsGeneral commands")
public class VmsGeneralCommands extends DeviceCommands {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	/**
	 * Valores de los campos que no llevan orden.
	 */
	public final static int NONE = -1;
	public final static int BRIGHTNESS_NONE = -2;

	/**
	 * Brillo automático.
	 */
	public final static int BRIGHTNESS_AUTOMATIC = -1;

	public final static int RESET_YES = 1;
	public final static int LIBERATE_YES = 1;

	/**
	 * Prioridades (16, 32, 64, 128); 256 o más bloquea el panel.
	 */
	public final static int PRIORITY_NONE = 0;
	public final static int PRIORITY_LOW = 16;
	public final static int PRIORITY_NORMAL = 32;
	public final static int PRIORITY_HIGH = 64;
	public final static int PRIORITY_ABOVE_HIGH = 128;
	public final static int PRIORITY_LOCK = 256;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Secuencia de mensajes a mostrar (lista vacía = apagar el panel, null = sin orden de mensajes).
	 */
	@JsonProperty("Sequence")
	public List<VmsGeneralCommandsMessage> sequence = null;

	/**
	 * Prioridad de la orden.
	 */
	@JsonProperty("Priority")
	public int priority = PRIORITY_NONE;

	/**
	 * Tiempo de permanencia (minutos, -1 sin orden).
	 */
	@JsonProperty("Timeout")
	public int timeout = NONE;

	/**
	 * Tiempo de encendido del parpadeo (segundos, -1 sin orden).
	 */
	@JsonProperty("Blink on")
	public float blinkOn = NONE;

	/**
	 * Tiempo de apagado del parpadeo (segundos, -1 sin orden).
	 */
	@JsonProperty("Blink off")
	public float blinkOff = NONE;

	/**
	 * Nivel de brillo (-1 automático, -2 sin orden).
	 */
	@JsonProperty("Brightness")
	public int brightness = BRIGHTNESS_NONE;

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

	/**
	 * Deja las órdenes vacías (valores por defecto).
	 */
	public void clear() {
		sequence = null;
		priority = PRIORITY_NONE;
		timeout = NONE;
		blinkOn = NONE;
		blinkOff = NONE;
		brightness = BRIGHTNESS_NONE;
		reset = NONE;
		liberate = NONE;
	}

	/**
	 * @return true si no contiene ninguna orden.
	 */
	@Override
	@JsonIgnore
	public boolean isEmpty() {
		return sequence == null
				&& timeout <= NONE
				&& blinkOn <= NONE
				&& blinkOff <= NONE
				&& brightness <= BRIGHTNESS_NONE
				&& reset != RESET_YES
				&& liberate != LIBERATE_YES;
	}

	@Override
	@JsonIgnore
	public String getActionName() {
		return this.getActionName(null);
	}

	@Override
	@JsonIgnore
	public String getActionName(String language) {

		if (reset == RESET_YES)
			return Model.getMessage(language, "Reset");

		if (sequence != null) {

			if (sequence.isEmpty())
				return Model.getMessage(language, "Turn off");

			return Model.getMessage(language, "Messages");
		}

		if (timeout > NONE || blinkOn > NONE || blinkOff > NONE || brightness > BRIGHTNESS_NONE)
			return Model.getMessage(language, "Configuration");

		if (liberate == LIBERATE_YES)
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

		for (String action : Arrays.asList("Messages", "Turn off", "Configuration", "Reset", "Liberate"))
			result.add(Model.getMessage(language, action));

		return result;
	}

	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		List<String> result = new ArrayList<String>();

		if (reset == RESET_YES)
			result.add(Model.getMessage(language, "Reset"));

		if (sequence != null) {

			if (sequence.isEmpty())
				result.add(Model.getMessage(language, "Turn off"));

			for (VmsGeneralCommandsMessage message : sequence) {
				String name = (message.name != null && !message.name.isEmpty()) ? message.name : Model.getMessage(language, "Message");
				result.add(name + " (" + message.time + " s)");
			}
		}

		if (priority > PRIORITY_NONE)
			result.add(Model.getMessage(language, "Priority") + " " + getPriorityName(language, priority));

		if (timeout > NONE)
			result.add(Model.getMessage(language, "Timeout") + " " + timeout);

		if (blinkOn > NONE)
			result.add(Model.getMessage(language, "Blink on") + " " + blinkOn);

		if (blinkOff > NONE)
			result.add(Model.getMessage(language, "Blink off") + " " + blinkOff);

		if (brightness == BRIGHTNESS_AUTOMATIC)
			result.add(Model.getMessage(language, "Brightness") + " " + Model.getMessage(language, "Automatic"));
		else if (brightness > BRIGHTNESS_NONE)
			result.add(Model.getMessage(language, "Brightness") + " " + brightness);

		if (liberate == LIBERATE_YES)
			result.add(Model.getMessage(language, "Liberate"));

		return result;
	}

	// *********************************************************************************************
	// MÉTODOS PRIVADOS.
	// *********************************************************************************************

	private static String getPriorityName(String language, int priority) {

		if (priority >= PRIORITY_LOCK)
			return Model.getMessage(language, "Maximum (lock)");

		switch (priority) {
			case PRIORITY_LOW: return Model.getMessage(language, "Low");
			case PRIORITY_NORMAL: return Model.getMessage(language, "Normal");
			case PRIORITY_HIGH: return Model.getMessage(language, "High");
			case PRIORITY_ABOVE_HIGH: return Model.getMessage(language, "Above high");
		}

		return String.valueOf(priority);
	}
}
