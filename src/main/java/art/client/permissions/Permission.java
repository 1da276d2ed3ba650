package art.client.permissions;

import art.client.permissions.interfaces.IPermission;

/**
 * Permiso de la sesión para una clase (ventana o función).
 */
public class Permission implements IPermission {

    private final IPermission permission;

    private Permission(IPermission permission) {
        this.permission = permission;
    }

    public static Permission getPermissionFor(Class<?> clazz) {
        return new Permission(SessionPermissionsStore.getPermissionForClass(clazz));
    }

    @Override
    public String getPermissionName() {
        return permission.getPermissionName();
    }
}
