package art.library.model.devices.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Identificación (credenciales) de un usuario.
 */
@JsonRootName("User identification")
@JsonPropertyOrder({
	"Username",
	"Password",
	"Group",
	"Role",
	"Timestamp start"
})
public class UserIdentification {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Nombre de usuario.
	 */
	@JsonProperty("Username")
	public String username = null;

	/**
	 * Contraseña.
	 */
	@JsonProperty("Password")
	public String password = null;

	/**
	 * Grupo del usuario (columna de las tablas de usuarios por grupo).
	 */
	@JsonProperty("Group")
	public String group = null;

	/**
	 * Rol del usuario en la sesión: su grupo (columna "Group" de la gestión de sesiones).
	 */
	@JsonProperty("Role")
	public String rol = null;

	/**
	 * Marca de tiempo de inicio de la sesión del usuario.
	 */
	@JsonProperty("Timestamp start")
	public long timestampStart = 0;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public UserIdentification() {
	}

	public UserIdentification(String username, String password) {
		this.username = username;
		this.password = password;
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@JsonIgnore
	public String getIdentifier() {
		return username;
	}
}
