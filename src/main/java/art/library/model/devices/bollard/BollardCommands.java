package art.library.model.devices.bollard;

import art.library.model.Model;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.bollard.commands.BollardCommandsGeneral;
import art.library.model.devices.bollard.commands.BollardCommandsGeneralPosition;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Órdenes a un bolardo: subida o bajada, con la matrícula del vehículo y el motivo.
 */
@JsonPropertyOrder({
	"General"
})
@JsonRootName("Bollard commands")
public class BollardCommands extends DeviceCommands {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Órdenes generales del bolardo.
	 */
	@JsonProperty("General")
	public BollardCommandsGeneral general;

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

		if (general != null && general.position != null) {

			if (general.position.position == BollardCommandsGeneralPosition.POSITION_UP)
				return Model.getMessage(language, "Bollard up");

			if (general.position.position == BollardCommandsGeneralPosition.POSITION_DOWN)
				return Model.getMessage(language, "Bollard down");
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
				"Bollard up",
				"Bollard down"
		);

		for (String action : listaActions)
			result.add(Model.getMessage(language, action));

		return result;
	}

	/**
	 * Recoge la descripción de la acción: la posición pedida, la matrícula y el motivo.
	 *
	 * @param language Identificador del idioma.
	 *
	 * @return Lista de descripciones.
	 */
	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		List<String> result = new ArrayList<String>();

		if (general != null && general.position != null) {

			result.add(this.getActionName(language));

			if (general.position.plate != null && !general.position.plate.isEmpty())
				result.add(Model.getMessage(language, "License plate") + ": " + general.position.plate);

			if (general.position.reason != null && !general.position.reason.isEmpty())
				result.add(Model.getMessage(language, "Reason") + ": " + general.position.reason);
		}

		return result;
	}
}
