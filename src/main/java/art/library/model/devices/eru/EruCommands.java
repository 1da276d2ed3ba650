package art.library.model.devices.eru;

import art.library.model.devices.DeviceCommands;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Órdenes a una unidad remota de emergencia. Este tipo no define órdenes propias: solo identifica el dispositivo
 * destino, por lo que no contiene ninguna acción.
 */
@JsonRootName("Eru commands")
public class EruCommands extends DeviceCommands {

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
	 * Recoge el nombre de la acción: no hay ninguna.
	 *
	 * @param language Identificador del idioma.
	 *
	 * @return "?".
	 */
	@Override
	@JsonIgnore
	public String getActionName(String language) {
		return "?";
	}

	/**
	 * Recoge la lista de acciones del objeto independientemente de los valores de las mismas.
	 *
	 * @return Lista de acciones (vacía).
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
	 * @return Lista de acciones (vacía).
	 */
	@Override
	@JsonIgnore
	public List<String> getActions(String language) {
		return new ArrayList<String>();
	}

	/**
	 * Recoge la descripción de las órdenes.
	 *
	 * @param language Identificador del idioma.
	 *
	 * @return Lista de descripciones (vacía).
	 */
	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		return new ArrayList<String>();
	}
}
