package art.library.model.devices.bollard.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Orden de cambio de posición de un bolardo, con la matrícula del vehículo y el motivo.
 */
@JsonPropertyOrder({
	"Position",
	"Plate",
	"Reason"
})
public class BollardCommandsGeneralPosition {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int POSITION_UP = 1;
	public final static int POSITION_DOWN = 2;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Posición pedida (POSITION_UP o POSITION_DOWN).
	 */
	@JsonProperty("Position")
	public int position = POSITION_DOWN;

	/**
	 * Matrícula del vehículo que motiva la orden.
	 */
	@JsonProperty("Plate")
	public String plate = null;

	/**
	 * Motivo de la orden.
	 */
	@JsonProperty("Reason")
	public String reason = null;
}
