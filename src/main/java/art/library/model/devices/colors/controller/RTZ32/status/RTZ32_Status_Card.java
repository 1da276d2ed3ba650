package art.library.model.devices.colors.controller.RTZ32.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Number", "Alarm"})
public class RTZ32_Status_Card {

	@JsonProperty("Number")
	public int number = 0;

	/**
	 * Alarma de entrada/salida de la tarjeta (marca de tiempo, 0 = inactiva).
	 */
	@JsonProperty("Alarm")
	public long alarm = 0;

	public RTZ32_Status_Card() {
	}
}
