package art.library.model.devices.OS.watchdog;

import art.library.model.Model;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.OS.watchdog.commands.WatchdogCommandsSystemProcess;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Órdenes a un watchdog: arranque, parada y arranque automático de uno de sus procesos.
 */
@JsonPropertyOrder({
	"Process"
})
@JsonRootName("Watchdog commands")
public class WatchdogCommands extends DeviceCommands {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Orden sobre un proceso.
	 */
	@JsonProperty("Process")
	public WatchdogCommandsSystemProcess process;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * Recoge el nombre de la acción.
	 *
	 * @return Nombre de la acción.
	 */
	@Override
	@JsonIgnore
	public String getActionName() {
		return this.getActionName(null);
	}

	/**
	 * Recoge el nombre de la acción.
	 *
	 * @param language Identificador del idioma.
	 *
	 * @return Nombre de la acción.
	 */
	@Override
	@JsonIgnore
	public String getActionName(String language) {

		if (process != null && process.action != null) {

			switch (process.action.intValue()) {
				case WatchdogCommandsSystemProcess.ACTION_START:
					return Model.getMessage(language, "Start process");
				case WatchdogCommandsSystemProcess.ACTION_STOP:
					return Model.getMessage(language, "Stop process");
				case WatchdogCommandsSystemProcess.ACTION_AUTOMATIC_ON:
					return Model.getMessage(language, "Automatic start (on)");
				case WatchdogCommandsSystemProcess.ACTION_AUTOMATIC_OFF:
					return Model.getMessage(language, "Automatic start (off)");
				default:
					break;
			}
		}

		return "?";
	}

	/**
	 * Recoge la lista de acciones del objeto independientemente de los valores de las mismas.
	 *
	 * @return Lista de acciones.
	 */
	@Override
	@JsonIgnore
	public List<String> getActions() {
		return this.getActions(null);
	}

	/**
	 * Recoge la lista de acciones del objeto independientemente de los valores de las mismas.
	 *
	 * @param language Identificador del idioma.
	 *
	 * @return Lista de acciones.
	 */
	@Override
	@JsonIgnore
	public List<String> getActions(String language) {
		List<String> result = new ArrayList<String>();
		List<String> listaActions = Arrays.asList(
				"Start process",
				"Stop process",
				"Automatic start (on)",
				"Automatic start (off)"
		);

		for (String action : listaActions)
			result.add(Model.getMessage(language, action));

		return result;
	}

	/**
	 * Recoge la descripción de la acción: la acción y el proceso al que se dirige.
	 *
	 * @param language Identificador del idioma.
	 *
	 * @return Lista de descripciones.
	 */
	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		List<String> result = new ArrayList<String>();

		if (process != null && process.action != null) {
			String name = (process.name != null) ? process.name : "";
			result.add(this.getActionName(language) + ": " + name);
		}

		return result;
	}
}
