package art.library.model.transactions.sessions;

import art.library.model.devices.user.UserAlarmConfiguration;
import art.library.model.devices.user.UserPermission;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

/**
 * Configuración de una sesión: los permisos de sus usuarios, su configuración de alarmas y la
 * marca de tiempo de su última actualización.
 */
@JsonRootName("Session configuration")
@JsonPropertyOrder({
	"Timestamp",
	"Permissions",
	"Alarms configuration"
})
public class SessionConfiguration {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Marca de tiempo de la última actualización.
	 */
	@JsonProperty("Timestamp")
	public long timestamp = 0;

	@JsonProperty("Permissions")
	public UserPermission permissions = new UserPermission();

	@JsonProperty("Alarms configuration")
	public List<UserAlarmConfiguration> lalarmConfiguration = null;
}
