package art.client.permissions;

import art.client.permissions.interfaces.IPermission;

/**
 * Permisos de funciones del cliente y tipos de permiso.
 */
public class PermissionConstants {

    /**
     * Permisos de funciones: nombre del permiso en la configuración de la sesión.
     */
    public enum PERMISSION implements IPermission {

        BYPASS("Bypass"),
        PROCEDURES("Procedures"),
        SCHEDULETASKS("Schedule tasks"),
        DEBUG("Debug");

        private final String name;

        PERMISSION(String name) {
            this.name = name;
        }

        @Override
        public String getPermissionName() {
            return name;
        }
    }

    /**
     * Tipos de permiso: función de la configuración de la sesión.
     */
    public enum PERMISSION_FEATURE {

        VISIT("Visit"),
        EDIT("Edit"),
        EXECUTE("Execute");

        private final String feature;

        PERMISSION_FEATURE(String feature) {
            this.feature = feature;
        }

        @Override
        public String toString() {
            return feature;
        }
    }
}
