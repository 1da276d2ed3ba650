/*
 * Resolves permissions for the client session. Window classes map to fixed permissions, and each
 * visit, edit or execute check goes through hasPermission. A permission name that is a known
 * device identifier is answered from the readable or writable device list, BYPASS is always
 * granted, and any other name is looked up in the current session's permission features.
 */
package art.client.permissions;

import art.client.GUI.components.debugger.WindowDebugger;
import art.client.GUI.components.window.scheduleprocedure.WindowScheduleProcedureView;
import art.client.GUI.components.window.scheduler.WindowScheduler;
import art.client.models.Shared;
import art.client.permissions.interfaces.IPermission;
import art.library.model.devices.Device;
import art.library.tutor.gui.WindowProcedureEditor;
import art.library.tutor.gui.executor.WindowProcedureExecutor;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Permission system
 *
 */
public class SessionPermissionsStore extends PermissionConstants {

    /**
     * Lookup is by exact class, so a subclass of a listed window is not matched and falls back to
     * BYPASS.
     */
    private final static Map<Class, IPermission> mapClassPermissions = Collections.unmodifiableMap(new HashMap<Class, IPermission>() {
        {
            put(WindowProcedureExecutor.class, PERMISSION.PROCEDURES);
            put(WindowProcedureEditor.class, PERMISSION.PROCEDURES);
            put(WindowScheduler.class, PERMISSION.SCHEDULETASKS);
            put(WindowScheduleProcedureView.class, PERMISSION.SCHEDULETASKS);
            put(WindowDebugger.class, PERMISSION.DEBUG);
        }
    });

    public static IPermission getPermissionForClass(Class clazz) {
        return mapClassPermissions.getOrDefault(clazz, PERMISSION.BYPASS);
    }

    public static boolean getVisitPermissionFor(IPermission permission) {
        return hasPermission(permission, PERMISSION_FEATURE.VISIT);
    }

    public static boolean getEditPermissionFor(IPermission permission) {
        return hasPermission(permission, PERMISSION_FEATURE.EDIT);
    }

    public static boolean getExecutePermissionFor(IPermission permission) {
        return hasPermission(permission, PERMISSION_FEATURE.EXECUTE);
    }

    private static boolean hasPermission(IPermission permission, PermissionConstants.PERMISSION_FEATURE permissionFeature) {
        // The device check runs first, so a name that matches a device identifier never reaches
        // the session lookup.
        if (Shared.model.modelDevices.getDevices().containsKey(permission.getPermissionName())) {
            return hasPermissionDevice(permission, permissionFeature);
        }
        // The feature enum's toString is the feature name passed to the session.
        return PermissionConstants.PERMISSION.BYPASS.getPermissionName().equals(permission.getPermissionName()) ? true : Shared.model.currentSession.getPermissionFeature(permission.getPermissionName(), permissionFeature.toString());
    }

    private static boolean hasPermissionDevice(IPermission permission, PermissionConstants.PERMISSION_FEATURE permissionFeature) {
        List<Device> lDevices = null;
        // VISIT reads the readable devices, while EDIT and EXECUTE share the writable list.
        switch (permissionFeature) {
            case VISIT:
                lDevices = Shared.model.modelDevices.getDevicesListRead();
                break;
            case EDIT:
            case EXECUTE:
                lDevices = Shared.model.modelDevices.getDevicesListWrite();
                break;
            default:
                throw new AssertionError();
        }
        // Granted when any device in the chosen list has an identifier equal to the permission
        // name.
        return lDevices.parallelStream()
                .map(Device::getIdentifier)
                .anyMatch(id -> id.equals(permission.getPermissionName()));
    }
}
