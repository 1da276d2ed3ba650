package art.library.model.devices.cctv.camera.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Estado de la cámara en un transcodificador.
 */
@JsonPropertyOrder({"Transcoder", "Shared"})
public class CameraStatusTranscoder {

	/**
	 * Identificador del transcodificador.
	 */
	@JsonProperty("Transcoder")
	public String transcoder = null;

	/**
	 * La cámara está compartida en el transcodificador.
	 */
	@JsonProperty("Shared")
	public boolean shared = false;
}
