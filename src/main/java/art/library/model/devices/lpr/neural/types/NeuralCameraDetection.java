package art.library.model.devices.lpr.neural.types;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Detección de matrícula de una cámara de reconocimiento neuronal.
 */
@JsonPropertyOrder({"Timestamp", "Plate", "Plate confidence", "Vehicle allowed"})
public class NeuralCameraDetection {

	/**
	 * Marca de tiempo de la detección.
	 */
	@JsonProperty("Timestamp")
	public long timestamp = 0;

	@JsonProperty("Plate")
	public String plate = null;

	/**
	 * Confianza de la lectura de la matrícula (%).
	 */
	@JsonProperty("Plate confidence")
	public float plateConfidence = 0;

	/**
	 * El vehículo tiene permitido el paso.
	 */
	@JsonProperty("Vehicle allowed")
	public boolean vehicleAllowed = false;
}
