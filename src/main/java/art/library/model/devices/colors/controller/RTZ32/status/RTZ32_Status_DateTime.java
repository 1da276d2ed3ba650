package art.library.model.devices.colors.controller.RTZ32.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Timestamp updated", "Timestamp distribution"})
public class RTZ32_Status_DateTime {

	@JsonProperty("Timestamp updated")
	public long timestampUpdated = 0;

	/**
	 * Marca de tiempo de la última distribución (escritura de tablas) en el controlador.
	 */
	@JsonProperty("Timestamp distribution")
	public long timestampDistribution = 0;

	public RTZ32_Status_DateTime() {
	}
}
