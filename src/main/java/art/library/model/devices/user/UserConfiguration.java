package art.library.model.devices.user;

import art.library.model.devices.user.configuration.UserConfigurationVideo;
import art.library.model.devices.user.configuration.UserConfigurationWokspaces;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;
import java.util.ArrayList;
import java.util.List;

/**
 * Configuración de un usuario.
 */
@JsonRootName("User configuration")
@JsonPropertyOrder({
	"Permissions",
	"Alarms configuration",
	"Layers",
	"Workspaces",
	"Video"
})
public class UserConfiguration {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Permisos del usuario.
	 */
	@JsonProperty("Permissions")
	public UserPermission permissions = null;

	/**
	 * Configuración de alarmas del usuario.
	 */
	@JsonProperty("Alarms configuration")
	public List<UserAlarmConfiguration> lalarmConfiguration = new ArrayList<>();

	/**
	 * Capas del mapa del usuario.
	 */
	@JsonProperty("Layers")
	public UserLayers layers = null;

	/**
	 * Espacios de trabajo del usuario.
	 */
	@JsonProperty("Workspaces")
	public UserConfigurationWokspaces workspaces = null;

	/**
	 * Configuración de vídeo del usuario.
	 */
	@JsonProperty("Video")
	public UserConfigurationVideo video = null;

}
