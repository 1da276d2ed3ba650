package art.library.model.devices.traveltime.segment.information;

import art.library.model.transactions.tutor.Procedure;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Alerta de tráfico de un tramo: procedimiento que se lanza cuando el tramo entra en alarma.
 */
@JsonPropertyOrder({
	"Enabled",
	"Procedure"
})
public class SegmentInformationTrafficAlert {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Alerta habilitada.
	 */
	@JsonProperty("Enabled")
	public boolean enabled = false;

	/**
	 * Procedimiento asociado a la alerta.
	 */
	@JsonProperty("Procedure")
	public Procedure procedure = null;
}
