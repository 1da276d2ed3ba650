package art.library.model.devices.lpr.red.types;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Lectura del vehículo por la cámara neuronal.
 */
@JsonPropertyOrder({"Plate", "Traffic light time"})
public class RedEnforcement_Detection_Vehicle_Neural {

	@JsonProperty("Timestamp")
	public long timestamp = 0;

	@JsonProperty("Plate")
	public String plate = null;

	@JsonProperty("Plate confidence")
	public double plateConfidence = 0;

	@JsonProperty("Country")
	public String country = null;

	/**
	 * Tiempo transcurrido en rojo cuando pasó el vehículo (ms).
	 */
	@JsonProperty("Traffic light time")
	public long trafficLightTime = 0;
}
