package art.library.model.devices.OS.watchdog.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Estado de un proceso del sistema vigilado por el watchdog.
 */
@JsonPropertyOrder({
	"Number",
	"Name",
	"Status",
	"Automatic",
	"Timestamp start",
	"Elapsed time",
	"Threads",
	"CPU time"
})
public class SystemProcessStatus {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int STATUS_UNKNOWN = 0;
	public final static int STATUS_STOPPED = 1;
	public final static int STATUS_STARTING = 2;
	public final static int STATUS_RUNNING = 3;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Número de orden del proceso.
	 */
	@JsonProperty("Number")
	public int number = 0;

	/**
	 * Nombre del proceso.
	 */
	@JsonProperty("Name")
	public String name = null;

	/**
	 * Estado del proceso (STATUS_...).
	 */
	@JsonProperty("Status")
	public int status = STATUS_UNKNOWN;

	/**
	 * El watchdog arranca el proceso automáticamente cuando se detiene.
	 */
	@JsonProperty("Automatic")
	public boolean automatic = false;

	/**
	 * Marca de tiempo del arranque del proceso (ms).
	 */
	@JsonProperty("Timestamp start")
	public long timestampStart = 0;

	/**
	 * Tiempo transcurrido desde el arranque (ms).
	 */
	@JsonProperty("Elapsed time")
	public long elapsedTime = 0;

	/**
	 * Número de hilos del proceso.
	 */
	@JsonProperty("Threads")
	public int threads = 0;

	/**
	 * Tiempo de CPU consumido por el proceso (ms).
	 */
	@JsonProperty("CPU time")
	public long cpuTime = 0;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return Porcentaje medio de uso de CPU desde el arranque del proceso.
	 */
	@JsonIgnore
	public double getCpuAverage() {
		if (elapsedTime <= 0)
			return 0;
		return (cpuTime * 100.0) / elapsedTime;
	}
}
