package art.library.model.devices.parking.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Vehículo registrado en un aparcamiento o en una cola de la aduana: sus datos de entrada, su
 * ticket, la hora a la que debe salir y, cuando se quita de la lista, la marca de tiempo de la baja.
 */
@JsonPropertyOrder({
	"Identifier",
	"Timestamp",
	"Parking",
	"Plate",
	"Type",
	"Length",
	"Lane",
	"LPR",
	"Priority",
	"Added manually",
	"Action type",
	"Rejection reason",
	"Time ticket",
	"Time to leave",
	"Time to leave real",
	"Exit timestamp",
	"Barrier 1 timestamp",
	"Barrier 2 timestamp",
	"Barrier 2 access method",
	"Remove timestamp"
})
public class ParkingStatusVehicle {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Identificador del registro del vehículo.
	 */
	@JsonProperty("Identifier")
	public String identifier = null;

	/**
	 * Marca de tiempo del registro (ms).
	 */
	@JsonProperty("Timestamp")
	public long timestamp = 0;

	/**
	 * Identificador del aparcamiento.
	 */
	@JsonProperty("Parking")
	public String parking = null;

	/**
	 * Matrícula.
	 */
	@JsonProperty("Plate")
	public String plate = null;

	/**
	 * Tipo de vehículo.
	 */
	@JsonProperty("Type")
	public String type = null;

	/**
	 * Longitud del vehículo (m).
	 */
	@JsonProperty("Length")
	public double length = 0;

	/**
	 * Carril por el que se detectó.
	 */
	@JsonProperty("Lane")
	public int lane = 0;

	/**
	 * Identificador de la cámara de lectura de matrículas que lo detectó.
	 */
	@JsonProperty("LPR")
	public String lpr = null;

	/**
	 * Vehículo con prioridad.
	 */
	@JsonProperty("Priority")
	public boolean priority = false;

	/**
	 * Registrado a mano por un operador.
	 */
	@JsonProperty("Added manually")
	public boolean addedManually = false;

	/**
	 * Tipo de acción que originó el registro.
	 */
	@JsonProperty("Action type")
	public String actionType = null;

	/**
	 * Motivo del rechazo, si se rechazó.
	 */
	@JsonProperty("Rejection reason")
	public String rejectionReason = null;

	/**
	 * Marca de tiempo del ticket (ms).
	 */
	@JsonProperty("Time ticket")
	public long timeTicket = 0;

	/**
	 * Hora prevista de salida (ms).
	 */
	@JsonProperty("Time to leave")
	public long timeToLeave = 0;

	/**
	 * Hora real de salida (ms).
	 */
	@JsonProperty("Time to leave real")
	public long timeToLeaveReal = 0;

	/**
	 * Marca de tiempo de la salida del aparcamiento (ms).
	 */
	@JsonProperty("Exit timestamp")
	public long exitTimestamp = 0;

	/**
	 * Marca de tiempo del paso por la barrera 1 (ms).
	 */
	@JsonProperty("Barrier 1 timestamp")
	public long barrier1Timestamp = 0;

	/**
	 * Marca de tiempo del paso por la barrera 2 (ms).
	 */
	@JsonProperty("Barrier 2 timestamp")
	public long barrier2Timestamp = 0;

	/**
	 * Método de acceso por la barrera 2 (ticket, matrícula, manual...).
	 */
	@JsonProperty("Barrier 2 access method")
	public String barrier2AccessMethod = null;

	/**
	 * Marca de tiempo de la baja del vehículo de la lista (ms); 0 mientras sigue en ella.
	 */
	@JsonProperty("Remove timestamp")
	public long removeTimestamp = 0;
}
