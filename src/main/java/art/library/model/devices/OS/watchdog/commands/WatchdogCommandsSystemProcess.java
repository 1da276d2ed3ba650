package art.library.model.devices.OS.watchdog.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Orden sobre un proceso del sistema vigilado por el watchdog.
 */
@JsonPropertyOrder({
	"Name",
	"Action"
})
public class WatchdogCommandsSystemProcess {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int ACTION_START = 0;
	public final static int ACTION_STOP = 1;
	public final static int ACTION_AUTOMATIC_ON = 2;
	public final static int ACTION_AUTOMATIC_OFF = 3;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Nombre del proceso.
	 */
	@JsonProperty("Name")
	public String name = null;

	/**
	 * Acción a realizar sobre el proceso (ACTION_...).
	 */
	@JsonProperty("Action")
	public Integer action = null;
}
