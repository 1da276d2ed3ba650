package art.library.model.devices.rzeszow.customs.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Ticket que recibe un vehículo registrado: número relativo en la cola y hora prevista de salida.
 */
@JsonPropertyOrder({"Relative number", "Time to leave"})
public class CustomsTicketInformationTicket {

	@JsonProperty("Relative number")
	public int relativeNumber = 0;

	/**
	 * Hora prevista de salida (marca de tiempo).
	 */
	@JsonProperty("Time to leave")
	public long timeToLeave = 0;
}
