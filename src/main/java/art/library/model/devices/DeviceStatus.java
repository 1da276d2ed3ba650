package art.library.model.devices;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Estado común de un dispositivo. Cada tipo de dispositivo lo extiende con su propio estado.
 * Los valores de {@link #status} indexan DeviceGraphics.COLOR_STATUS.
 */
@JsonRootName("Device status")
@JsonPropertyOrder({
	"Status"
})
public class DeviceStatus {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int STATUS_UNKNOWN = 0;
	public final static int STATUS_ONLINE = 1;
	public final static int STATUS_WARNING = 2;
	public final static int STATUS_ALARM = 3;
	public final static int STATUS_INCONSISTENT = 4;
	public final static int STATUS_DISABLE = 5;
	public final static int STATUS_SIMULATION = 6;
	public final static int STATUS_OFFLINE = 7;
	public final static int STATUS_NOT_POLLED = 8;

	private final static String[] STATUS_NAMES = new String[] {
		"Unknown",
		"Online",
		"Warning",
		"Alarm",
		"Inconsistent",
		"Disabled",
		"Simulation",
		"Offline",
		"Not polled"
	};

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Estado del dispositivo (STATUS_...).
	 */
	@JsonProperty("Status")
	public int status = STATUS_UNKNOWN;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return Nombres de los estados posibles, indexados por su valor.
	 */
	public static String[] getStatus() {
		return STATUS_NAMES.clone();
	}
}
