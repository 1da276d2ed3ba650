package art.library.model.devices.user.configuration;

import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;
import java.util.ArrayList;
import java.util.List;

/**
 * Configuración de vídeo de un usuario.
 */
@JsonRootName("User configuration video")
@JsonPropertyOrder({
	"Camera sequences"
})
public class UserConfigurationVideo {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Secuencias de cámaras del usuario.
	 */
	@JsonProperty("Camera sequences")
	public List<CameraInformationSequence> lcameraSequence = new ArrayList<>();

}
