package art.library.model.transactions.sessions;

import art.library.model.devices.user.UserIdentification;
import art.library.model.transactions.permissions.PermissionDevice;
import art.library.model.transactions.permissions.PermissionFeature;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Sesión de trabajo en un puesto: su identificación (puesto y usuarios) y su configuración
 * (permisos). El primer usuario conectado es el principal.
 */
@JsonRootName("Session")
@JsonPropertyOrder({
	"Identification",
	"Configuration"
})
public class Session {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Identification")
	public SessionIdentification identification = new SessionIdentification();

	@JsonProperty("Configuration")
	public SessionConfiguration configuration = null;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return Identificador de la sesión: los nombres de sus usuarios.
	 */
	@JsonIgnore
	public String getIdentifier() {
		return getUsernamesString();
	}

	/**
	 * @return Usuarios conectados (con marca de tiempo de inicio), en orden de conexión.
	 */
	@JsonIgnore
	public List<UserIdentification> getUsersIdentificationLogged() {
		List<UserIdentification> result = new ArrayList<>();
		for (UserIdentification user : identification.luser) {
			if (user.timestampStart > 0)
				result.add(user);
		}
		return result;
	}

	/**
	 * @return Identificación del usuario de la sesión con ese nombre, o null.
	 */
	@JsonIgnore
	public UserIdentification getUserIdentification(String username) {
		for (UserIdentification user : identification.luser) {
			if (user.username != null && user.username.equals(username))
				return user;
		}
		return null;
	}

	/**
	 * Quita un usuario de la sesión.
	 */
	@JsonIgnore
	public void removeUserIdentification(String username) {
		identification.luser.removeIf(user -> user.username != null && user.username.equals(username));
	}

	/**
	 * @return Nombre del usuario principal (el primero conectado), o null si no hay ninguno.
	 */
	@JsonIgnore
	public String getUsernamePrincipal() {
		List<UserIdentification> logged = getUsersIdentificationLogged();
		if (!logged.isEmpty())
			return logged.get(0).username;
		return identification.luser.isEmpty() ? null : identification.luser.get(0).username;
	}

	/**
	 * @return Nombres de los usuarios de la sesión.
	 */
	@JsonIgnore
	public String[] getUsernames() {
		String[] result = new String[identification.luser.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = identification.luser.get(i).username;
		return result;
	}

	/**
	 * @return Nombres de los usuarios de la sesión separados por comas.
	 */
	@JsonIgnore
	public String getUsernamesString() {
		return String.join(",", getUsernames());
	}

	/**
	 * @return true si los permisos de la sesión conceden esa función.
	 */
	@JsonIgnore
	public boolean getPermissionFeature(String permission, String feature) {
		if (configuration == null || configuration.permissions == null || configuration.permissions.lPermissionFeature == null)
			return false;
		for (PermissionFeature permissionFeature : configuration.permissions.lPermissionFeature) {
			if (permission != null && permission.equals(permissionFeature.permission)
					&& feature != null && feature.equals(permissionFeature.feature))
				return true;
		}
		return false;
	}

	/**
	 * @return true si los permisos de la sesión permiten modificar el dispositivo.
	 */
	@JsonIgnore
	public boolean getPermissionDeviceWrite(String deviceIdentifier) {
		if (configuration == null || configuration.permissions == null || configuration.permissions.lPermissionDeviceWrite == null)
			return false;
		for (PermissionDevice permissionDevice : configuration.permissions.lPermissionDeviceWrite) {
			if (deviceIdentifier != null && deviceIdentifier.equals(permissionDevice.deviceIdentifier))
				return true;
		}
		return false;
	}
}
