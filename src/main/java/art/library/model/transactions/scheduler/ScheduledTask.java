package art.library.model.transactions.scheduler;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Tarea programada, guardada por nombre en una carpeta: lanza un procedimiento a una hora y,
 * opcionalmente, lo repite con un periodo hasta una fecha. Las tareas manuales esperan a que un
 * operador las acepte o las rechace.
 */
@JsonRootName("Scheduled task")
@JsonPropertyOrder({
	"Folder",
	"Name",
	"Description",
	"Procedure folder",
	"Procedure name",
	"Timestamp start",
	"Timestamp end",
	"Period",
	"Manual"
})
public class ScheduledTask {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Folder")
	public String folder = "";

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Description")
	public String description = null;

	/**
	 * Procedimiento que lanza la tarea.
	 */
	@JsonProperty("Procedure folder")
	public String procedureFolder = null;

	@JsonProperty("Procedure name")
	public String procedureName = null;

	/**
	 * Primera ejecución.
	 */
	@JsonProperty("Timestamp start")
	public long timestampStart = 0;

	/**
	 * Fin de las repeticiones (0 = sin fin).
	 */
	@JsonProperty("Timestamp end")
	public long timestampEnd = 0;

	/**
	 * Periodo de repetición en milisegundos (0 = una sola vez).
	 */
	@JsonProperty("Period")
	public long period = 0;

	/**
	 * true si un operador debe aceptar cada ejecución.
	 */
	@JsonProperty("Manual")
	public boolean manual = false;
}
