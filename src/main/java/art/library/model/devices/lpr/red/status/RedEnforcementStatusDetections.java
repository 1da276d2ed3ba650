package art.library.model.devices.lpr.red.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Recuento de detecciones.
 */
@JsonPropertyOrder({"Vehicles", "Violations", "Discardings"})
public class RedEnforcementStatusDetections {

	/**
	 * Vehículos detectados.
	 */
	@JsonProperty("Vehicles")
	public long vehicles = 0;

	/**
	 * Infracciones.
	 */
	@JsonProperty("Violations")
	public long violations = 0;

	/**
	 * Detecciones descartadas.
	 */
	@JsonProperty("Discardings")
	public long discardings = 0;
}
