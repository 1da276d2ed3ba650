package art.client.permissions.interfaces;

import art.client.permissions.SessionPermissionsStore;

/**
 * Ventana cuyos permisos son los de su clase (SessionPermissionsStore).
 */
public interface ISessionPermissionsClass extends IPermission {

    @Override
    default String getPermissionName() {
        return SessionPermissionsStore.getPermissionForClass(getClass()).getPermissionName();
    }
}
