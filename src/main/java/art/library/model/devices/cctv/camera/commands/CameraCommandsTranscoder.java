package art.library.model.devices.cctv.camera.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Orden de compartir o dejar de compartir la cámara en un transcodificador.
 */
@JsonPropertyOrder({"Transcoder", "Shared"})
public class CameraCommandsTranscoder {

	public final static int SHARED_NO = 0;
	public final static int SHARED_YES = 1;

	/**
	 * Identificador del transcodificador.
	 */
	@JsonProperty("Transcoder")
	public String transcoder = null;

	/**
	 * 1 compartir, 0 dejar de compartir.
	 */
	@JsonProperty("Shared")
	public int shared = SHARED_NO;
}
