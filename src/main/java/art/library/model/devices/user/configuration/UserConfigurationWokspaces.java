package art.library.model.devices.user.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Configuración de espacios de trabajo de un usuario.
 */
@JsonRootName("User configuration workspaces")
@JsonPropertyOrder({
	"Default workspace"
})
public class UserConfigurationWokspaces {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Espacio de trabajo por defecto, como "carpeta&;nombre".
	 */
	@JsonProperty("Default workspace")
	public String defaultWorkspace = null;

}
