package art.client.permissions.interfaces;

import art.client.permissions.SessionPermissionsStore;

/**
 * Permiso de la sesión sobre un elemento (ventana, función o dispositivo): ver, editar y ejecutar.
 */
public interface IPermission {

    /**
     * @return Nombre del permiso (grupo de funciones, o identificador del dispositivo).
     */
    String getPermissionName();

    default boolean visitable() {
        return SessionPermissionsStore.getVisitPermissionFor(this);
    }

    default boolean editable() {
        return SessionPermissionsStore.getEditPermissionFor(this);
    }

    default boolean executable() {
        return SessionPermissionsStore.getExecutePermissionFor(this);
    }
}
