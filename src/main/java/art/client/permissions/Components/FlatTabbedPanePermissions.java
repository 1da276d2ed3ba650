/*
 * Tabbed pane that wraps each tab's component in an ArticPanelPermissions panel bound to a
 * permission. The plain addTab, addTabOpen and addTabClose use the pane's global permission, fixed
 * at construction and BYPASS by default. The overloads with an extra IPermission use that one
 * instead and reject null. The wrapper forwards its callbacks (reload, grants, help, timer, print,
 * edit, selection, deselection) to the wrapped component by method name through reflection, so the
 * component needs no shared interface to receive them.
 */
package art.client.permissions.Components;

import art.client.permissions.PermissionConstants;
import art.client.permissions.interfaces.IPermission;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Objects;

public class FlatTabbedPanePermissions extends FlatTabbedPane  {

    /**
     * permission for panel
     */
    private final IPermission globalPermission;

    /**
     * Default permission
     */
    public FlatTabbedPanePermissions() {
        super();
        // Without an explicit permission, every tab is wrapped with BYPASS.
        this.globalPermission = PermissionConstants.PERMISSION.BYPASS;
    }

    /**
     * Constructor with permission
     *
     * @param permission permission
     */
    public FlatTabbedPanePermissions(IPermission permission) {
        super();
        // A null permission fails here, so globalPermission is never null.
        Objects.requireNonNull(permission, "Permission cannot be null");
        this.globalPermission = permission;
    }

    @Override
    public void addTab(String title, int index, Component component) {
        // The index overload keeps the caller's tab position; only the component is swapped for
        // its wrapper.
        super.addTab(title, index,getPermissionPanel(component,this.globalPermission));
    }

    @Override
    public void addTab(String title, Component component) {
        super.addTab(title, getPermissionPanel(component,this.globalPermission));
    }

    public void addTab(String title, Component component, IPermission permission) {
        Objects.requireNonNull(permission, "Permission cannot be null");
        super.addTab(title, getPermissionPanel(component,permission));
    }

    public void addTab(String title, int index, Component component, IPermission permission) {
        Objects.requireNonNull(permission, "Permission cannot be null");
        super.addTab(title,index, getPermissionPanel(component,permission));
    }
    @Override
    public FlatTabbedPane.FlatTab addTabOpen(String title, Component component) {
        return super.addTabOpen(title, getPermissionPanel(component,this.globalPermission));
    }

    public FlatTabbedPane.FlatTab addTabOpen(String title, Component com, IPermission permission) {
        Objects.requireNonNull(permission, "Permission cannot be null");
        return super.addTabOpen(title, getPermissionPanel(com,permission));
    }

    @Override
    public FlatTabbedPane.FlatTab addTabClose(String title, Component component) {
        return super.addTabClose(title, getPermissionPanel(component,this.globalPermission));
    }

    public FlatTabbedPane.FlatTab addTabClose(String title, Component component, IPermission permission) {
        Objects.requireNonNull(permission, "Permission cannot be null");
        return super.addTabClose(title, getPermissionPanel(component,permission));
    }

    /**
     * Create a new permission panel
     *
     * @param com        Componente
     * @param permission Permission
     * @return Panel wrapper
     */
    private static Component getPermissionPanel(Component com, IPermission permission) {
        // A null permission leaves the component unwrapped.
        if (permission == null) {
            return com;
        }
        // create panel
        FlatPanel panelPermission = new ArticPanelPermissions(permission) {

            @Override
            public void reload() {
                // Each callback looks up the method by name on the wrapped component when it is
                // called, so the component only needs to declare a method with the matching name.
                art.client.utils.ArticSwingUtils.Reflection.callMethod("reload", com);
            }

            @Override
            public void grants() {
                art.client.utils.ArticSwingUtils.Reflection.callMethod("grants", com);
            }

            @Override
            public void help() {
                art.client.utils.ArticSwingUtils.Reflection.callMethod("help", com);
            }

            @Override
            public void timer() {
                art.client.utils.ArticSwingUtils.Reflection.callMethod("timer", com);
            }

            @Override
            public void print() {
                art.client.utils.ArticSwingUtils.Reflection.callMethod("print", com);
            }

            @Override
            public void edit(boolean value) {
                // edit passes its boolean on as the single argument of the reflective call.
                art.client.utils.ArticSwingUtils.Reflection.callMethod("edit", com, value);
            }

            @Override
            public void selection() {
                art.client.utils.ArticSwingUtils.Reflection.callMethod("selection", com);
            }

            @Override
            public void deselection() {
                art.client.utils.ArticSwingUtils.Reflection.callMethod("deselection", com);
            }
        };
        // BorderLayout with CENTER makes the wrapped component fill the whole tab area.
        panelPermission.setLayout(new BorderLayout());
        panelPermission.add(com, BorderLayout.CENTER);
        return panelPermission;
    }
}
