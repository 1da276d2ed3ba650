package art.client.permissions.Components;

import art.client.GUI.components.ArticPanel;
import art.client.permissions.interfaces.IPermission;

/**
 * Panel que envuelve un componente con un permiso: solo se muestra si la sesión puede verlo.
 */
public abstract class ArticPanelPermissions extends ArticPanel implements IPermission {

    private final IPermission permission;

    public ArticPanelPermissions(IPermission permission) {
        super();
        this.permission = permission;
    }

    @Override
    public String getPermissionName() {
        return permission.getPermissionName();
    }

    @Override
    public boolean visitable() {
        return permission.visitable();
    }

    @Override
    public boolean editable() {
        return permission.editable();
    }

    @Override
    public boolean executable() {
        return permission.executable();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible && (permission == null || visitable()));
    }
}
