package art.library.model.devices.user;

import art.library.model.transactions.permissions.PermissionDevice;
import art.library.model.transactions.permissions.PermissionDeviceFeature;
import art.library.model.transactions.permissions.PermissionFeature;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;
import java.util.ArrayList;
import java.util.List;

/**
 * Permisos de un usuario.
 */
@JsonRootName("User permission")
@JsonPropertyOrder({
	"Permission features",
	"Permission devices read",
	"Permission devices write",
	"Permission device features"
})
public class UserPermission {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Permisos sobre funciones.
	 */
	@JsonProperty("Permission features")
	public List<PermissionFeature> lPermissionFeature = new ArrayList<>();

	/**
	 * Dispositivos con permiso de lectura.
	 */
	@JsonProperty("Permission devices read")
	public List<PermissionDevice> lPermissionDeviceRead = new ArrayList<>();

	/**
	 * Dispositivos con permiso de escritura.
	 */
	@JsonProperty("Permission devices write")
	public List<PermissionDevice> lPermissionDeviceWrite = new ArrayList<>();

	/**
	 * Permisos sobre funciones de dispositivos.
	 */
	@JsonProperty("Permission device features")
	public List<PermissionDeviceFeature> lPermissionDeviceFeature = new ArrayList<>();

}
