package art.library.model.devices.rzeszow.customs.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Registro manual de un vehículo en un área (por matrícula o por número de ticket).
 */
@JsonPropertyOrder({"Identifier", "Plate", "Ticket number", "Vehicle type", "Priority", "Print"})
public class CustomsCommandsVehicleManualRegistration {

	/**
	 * Nombre del área donde se registra.
	 */
	@JsonProperty("Identifier")
	public String identifier = null;

	@JsonProperty("Plate")
	public String plate = null;

	@JsonProperty("Ticket number")
	public String ticketNumber = null;

	@JsonProperty("Vehicle type")
	public String vehicleType = null;

	@JsonProperty("Priority")
	public String priority = null;

	/**
	 * Imprimir ticket.
	 */
	@JsonProperty("Print")
	public String print = null;
}
