package art.library.model.devices.bollard.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Órdenes generales de un bolardo.
 */
@JsonPropertyOrder({
	"Position"
})
public class BollardCommandsGeneral {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Cambio de posición del bolardo.
	 */
	@JsonProperty("Position")
	public BollardCommandsGeneralPosition position = null;
}
