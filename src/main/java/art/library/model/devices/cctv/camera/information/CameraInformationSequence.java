package art.library.model.devices.cctv.camera.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Secuencia de cámaras de un usuario (se puede poner en un monitor del videowall).
 */
@JsonPropertyOrder({"Name"})
public class CameraInformationSequence {

	@JsonProperty("Name")
	public String name = null;

	@Override
	public String toString() {
		return name;
	}
}
