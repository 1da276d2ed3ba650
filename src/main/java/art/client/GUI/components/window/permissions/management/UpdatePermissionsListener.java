package art.client.GUI.components.window.permissions.management;

import art.library.model.transactions.permissions.PermissionDevice;
import art.library.model.transactions.permissions.PermissionDeviceFeature;
import art.library.model.transactions.permissions.PermissionFeature;

import java.util.List;

/**
 * Listener de los cambios de permisos hechos en los paneles de permisos de los usuarios seleccionados
 */
public abstract class UpdatePermissionsListener {

	public abstract void updateFeaturePermissions(List<PermissionFeature> lPermissionFeature);

	public abstract void updateDevicePermissions(List<PermissionDeviceFeature> lPermissionDeviceFeature);

	public abstract void updateDevicePermissionsRead(List<PermissionDevice> lPermissionDeviceRead);

	public abstract void updateDevicePermissionsWrite(List<PermissionDevice> lPermissionDeviceWrite);
}
