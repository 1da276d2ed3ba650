package art.library.model.devices.lpr.red.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reglas de detección de paso en rojo.
 */
@JsonPropertyOrder({"Minimum speed", "Maximum speed", "Grace time"})
public class RedEnforcementInformationRules {

	/**
	 * Velocidad mínima para considerar el paso (km/h).
	 */
	@JsonProperty("Minimum speed")
	public int minimumSpeed = 0;

	/**
	 * Velocidad máxima para considerar el paso (km/h).
	 */
	@JsonProperty("Maximum speed")
	public int maximumSpeed = 0;

	/**
	 * Tiempo de gracia desde el inicio del rojo (ms).
	 */
	@JsonProperty("Grace time")
	public int graceTime = 0;
}
