package art.client.permissions.interfaces;

import art.library.model.devices.Device;

/**
 * Componente de un dispositivo: sus permisos son los de la sesión sobre ese dispositivo
 * (ver: lectura; editar y ejecutar: escritura).
 */
public interface ISessionPermissionsDevice extends IPermission {

    Device getDevice();

    @Override
    default String getPermissionName() {
        Device device = getDevice();
        return (device == null) ? null : device.getIdentifier();
    }
}
