package art.client.permissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Permisos de varias clases a la vez.
 */
public class MultiPermission {

    private final List<Permission> lpermission = new ArrayList<>();

    public MultiPermission(Class<?>... lclass) {
        for (Class<?> clazz : lclass) {
            lpermission.add(Permission.getPermissionFor(clazz));
        }
    }

    /**
     * @return true si la sesión puede ver alguna de las clases.
     */
    public boolean anyVisitable() {
        return lpermission.stream().anyMatch(Permission::visitable);
    }
}
