package art.library.model.devices.traveltime.segment;

import art.library.model.Model;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.traveltime.segment.commands.SegmentCommandsTrafficAlert;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Órdenes a un tramo de tiempo de recorrido: asignación del procedimiento de su alerta de tráfico.
 */
@JsonPropertyOrder({
	"Traffic alert"
})
@JsonRootName("Segment commands")
public class SegmentCommands extends DeviceCommands {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Procedimiento de la alerta de tráfico.
	 */
	@JsonProperty("Traffic alert")
	public SegmentCommandsTrafficAlert trafficAlert;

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

		if (trafficAlert != null)
			return Model.getMessage(language, "Traffic alert procedure");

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
				"Traffic alert procedure"
		);

		for (String action : listaActions)
			result.add(Model.getMessage(language, action));

		return result;
	}

	/**
	 * Recoge la descripción de la acción: el procedimiento asignado.
	 *
	 * @param language Identificador del idioma.
	 *
	 * @return Lista de descripciones.
	 */
	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		List<String> result = new ArrayList<String>();

		if (trafficAlert != null) {
			String name = (trafficAlert.procedure != null) ? trafficAlert.procedure.name : Model.getMessage(language, "None");
			result.add(this.getActionName(language) + ": " + name);
		}

		return result;
	}
}
