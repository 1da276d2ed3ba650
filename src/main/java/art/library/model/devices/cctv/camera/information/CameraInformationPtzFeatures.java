package art.library.model.devices.cctv.camera.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Capacidades PTZ de la cámara.
 */
@JsonPropertyOrder({"Movement"})
public class CameraInformationPtzFeatures {

	/**
	 * La cámara se puede mover.
	 */
	@JsonProperty("Movement")
	public boolean movement = false;
}
