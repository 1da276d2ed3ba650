package art.library.model.devices.cctv.camera.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Parámetros del movimiento PTZ de la cámara.
 */
@JsonPropertyOrder({"Pan speed"})
public class CameraInformationPtz {

	/**
	 * Velocidad de giro (0 = la del cliente por defecto).
	 */
	@JsonProperty("Pan speed")
	public int panSpeed = 0;
}
