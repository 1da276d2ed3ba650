package art.library.model.devices.cctv.camera.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Perfil de vídeo de la cámara con sus direcciones RTSP.
 */
@JsonPropertyOrder({"Name", "RTSP unicast URL", "RTSP multicast URL"})
public class CameraConfigurationProfile {

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("RTSP unicast URL")
	public String rtspUnicastURL = null;

	@JsonProperty("RTSP multicast URL")
	public String rtspMulticastURL = null;
}
