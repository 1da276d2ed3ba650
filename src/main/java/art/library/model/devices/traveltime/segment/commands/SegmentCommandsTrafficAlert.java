package art.library.model.devices.traveltime.segment.commands;

import art.library.model.transactions.tutor.Procedure;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Orden de asignación del procedimiento de la alerta de tráfico de un tramo.
 */
@JsonPropertyOrder({
	"Procedure"
})
public class SegmentCommandsTrafficAlert {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Procedimiento a asociar a la alerta de tráfico.
	 */
	@JsonProperty("Procedure")
	public Procedure procedure = null;
}
