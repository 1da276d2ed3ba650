package art.client.permissions.Components;

import art.client.permissions.interfaces.IPermission;
import art.library.gui.flat.FlatToggleButton;

import java.util.Objects;
import java.util.function.Supplier;

/**
 * FlatToggleButtonPermissions,
 * A toggle that depends of user logged
 *
 */
public class FlatToggleButtonPermissions extends FlatToggleButton {


    /**
     * Permission
     */
    private final IPermission permission;

    /**
     * enable, depend user permission
     *
     */
    private Supplier<Boolean> visitPermission = () -> true;
    /**
     * All three checks start as always true; a require call replaces one with a check against the
     * permission.
     */
    private Supplier<Boolean> executePermission = () -> true;
    private Supplier<Boolean> editPermission = () -> true;

    /**
     * @param text                 Text in JToggleButton
     * @param permission Permission for component
     */
    public FlatToggleButtonPermissions(String text, IPermission permission) {
        super(text);
        Objects.requireNonNull(permission);
        this.permission = permission;
        // default action
        requireExecutePermission();
    }

    /**
     * @param selectedText Text in JToggleButton selected;
     * @param deselectedText Text in JToggleButton deselected;
     * @param permission     Permission for component
     */
    public FlatToggleButtonPermissions(String selectedText,String deselectedText, IPermission permission) {
        super(selectedText,deselectedText);
        Objects.requireNonNull(permission);
        this.permission = permission;
        // default action
        requireExecutePermission();
    }

    /**
     * @param permission Permission for component
     */
    public FlatToggleButtonPermissions(IPermission permission) {
        Objects.requireNonNull(permission);
        this.permission = permission;
        // default action
        requireExecutePermission();
    }

    /**
     * Enable when edit permission
     */
    public void requireEditPermission() {
        this.editPermission = () -> this.permission.editable();
    }

    /**
     * Enable when execute permission
     */
    public void requireExecutePermission() {
        this.executePermission = () -> this.permission.editable();
    }

    /**
     * Enable when visit permission
     */
    public void requireVisitPermission() {
        this.visitPermission = () -> this.permission.editable();
    }


    /**
     * The result is the AND of the request and all three checks, so a denied check keeps the
     * button disabled whatever the caller passes.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // check > cannot enable if not visit permissions
        super.setEnabled(enabled && this.visitPermission.get() && this.executePermission.get() && this.editPermission.get() );
    }

    /**
     * The re-check can only disable: once disabled, isEnabled() is false, and the button stays off
     * until setEnabled(true) is called again.
     */
    @Override
    public void repaint()
    {
        // re-check permissions
        this.setEnabled(isEnabled());
        // repaint
        super.repaint();
    }
}
