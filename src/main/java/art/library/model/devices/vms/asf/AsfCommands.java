package art.library.model.devices.vms.asf;

import art.library.model.Model;
import art.library.model.devices.DeviceCommands;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({
	"State",
	"Priority",
	"Timeout",
	"Blink on",
	"Blink off",
	"Brightness",
	"Reset",
	"Liberate"
})
@JsonRootName("Asf commands")
public class AsfCommands extends DeviceCommands {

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

	public final static int STATE_OFF = 0;

	private final static String[] STATE_NAMES = {
		"State off",
		"State arrow",
		"State cross",
		"State right",
		"State left",
		"State flashing right",
		"State flashing left",
		"State BUS",
		"State S52 left"
	};

	public final static int RESET_YES = 1;
	public final static int LIBERATE_YES = 1;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Estado a mostrar (0 apagada, 1 flecha, 2 aspa, 3 derecha, 4 izquierda, 5 derecha intermitente, 6 izquierda intermitente, 7 BUS, 8 S52 izquierda; -1 sin orden).
	 */
	@JsonProperty("State")
	public int state = NONE;

	/**
	 * Prioridad de la orden (0 ninguna; 16, 32, 64, 128; 256 bloqueo).
	 */
	@JsonProperty("Priority")
	public int priority = 0;

	/**
	 * Tiempo de permanencia (minutos, -1 sin orden).
	 */
	@JsonProperty("Timeout")
	public int timeout = NONE;

	/**
	 * Tiempo de encendido del parpadeo (segundos, -1 sin orden).
	 */
	@JsonProperty("Blink on")
	public int blinkOn = NONE;

	/**
	 * Tiempo de apagado del parpadeo (segundos, -1 sin orden).
	 */
	@JsonProperty("Blink off")
	public int blinkOff = NONE;

	/**
	 * Nivel de brillo (-1 automático, -2 sin orden).
	 */
	@JsonProperty("Brightness")
	public int brightness = BRIGHTNESS_NONE;

	/**
	 * Reset de la señal (1 sí).
	 */
	@JsonProperty("Reset")
	public int reset = NONE;

	/**
	 * Liberar la señal de la prioridad actual (1 sí).
	 */
	@JsonProperty("Liberate")
	public int liberate = NONE;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return true si no contiene ninguna orden.
	 */
	@Override
	@JsonIgnore
	public boolean isEmpty() {
		return state <= NONE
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

		if (liberate == LIBERATE_YES)
			return Model.getMessage(language, "Liberate");

		if (state >= STATE_OFF && state < STATE_NAMES.length)
			return Model.getMessage(language, STATE_NAMES[state]);

		if (timeout > NONE || blinkOn > NONE || blinkOff > NONE || brightness > BRIGHTNESS_NONE)
			return Model.getMessage(language, "Configuration");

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

		for (String action : STATE_NAMES)
			result.add(Model.getMessage(language, action));

		result.add(Model.getMessage(language, "Configuration"));
		result.add(Model.getMessage(language, "Reset"));
		result.add(Model.getMessage(language, "Liberate"));
		return result;
	}

	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		List<String> result = new ArrayList<String>();

		if (reset == RESET_YES)
			result.add(Model.getMessage(language, "Reset"));

		if (liberate == LIBERATE_YES)
			result.add(Model.getMessage(language, "Liberate"));

		if (state >= STATE_OFF && state < STATE_NAMES.length)
			result.add(Model.getMessage(language, STATE_NAMES[state]));

		if (priority > 0)
			result.add(Model.getMessage(language, "Priority") + " " + priority);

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

		return result;
	}
}
