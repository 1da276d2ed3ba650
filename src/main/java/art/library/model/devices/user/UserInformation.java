package art.library.model.devices.user;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Información de un usuario: la común de los dispositivos más sus credenciales y su papel.
 */
@JsonRootName("User information")
public class UserInformation extends DeviceInformation {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Contraseña (cifrada en la comunicación).
	 */
	@JsonProperty("Password")
	public String password = null;

	/**
	 * Papel del usuario.
	 */
	@JsonProperty("Role")
	public String role = null;

	/**
	 * El usuario gestiona su grupo.
	 */
	@JsonProperty("Group manager")
	public boolean groupManager = false;
}
