package art.library.model.devices.bollard.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Estado general de un bolardo.
 */
@JsonPropertyOrder({
	"Lock"
})
public class BollardStatusGeneral {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int LOCK_UNKNOWN = 0;
	public final static int LOCK_LOCKED = 1;
	public final static int LOCK_UNLOCKED = 2;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Bloqueo del bolardo (LOCK_...).
	 */
	@JsonProperty("Lock")
	public int lock = LOCK_UNKNOWN;
}
