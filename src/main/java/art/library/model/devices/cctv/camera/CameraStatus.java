package art.library.model.devices.cctv.camera;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.cctv.camera.status.CameraStatusTranscoder;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Camera status")
public class CameraStatus extends DeviceStatus {

	/**
	 * Estado de la cámara en cada transcodificador.
	 */
	@JsonProperty("Transcoders")
	public List<CameraStatusTranscoder> ltranscoder = new ArrayList<CameraStatusTranscoder>();
}
