package art.client.GUI.components.window.map.dropdownmenu;

import art.client.GUI.components.devices.window.DeviceActionBean;
import art.client.GUI.components.window.map.dropdownmenu.customdropdowns.AsfDropDown;
import art.client.GUI.components.window.map.dropdownmenu.customdropdowns.LightStudsDropDown;
import art.client.GUI.components.window.map.dropdownmenu.customdropdowns.PvvDropDown;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatToast;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.general.VmsGeneral;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

/**
 * Builds the device-specific part of a map popup menu and sends each chosen command to every
 * selected device.
 */
public class DropDownManager {

    /**
     * Drop down commands
     */
    enum DeviceTypes {

        //ADD HERE NEW DEVICE CLASS
        Pvv(new PvvDropDown()),
        LightStuds(new LightStudsDropDown()),

        Asf(new AsfDropDown());



        private final IDropDownCommands iDropDownCommands;

        DeviceTypes(IDropDownCommands iDropDown) {
            this.iDropDownCommands = iDropDown;
        }

        public IDropDownCommands getInterface() {
            return this.iDropDownCommands;
        }

        /**
         * Class names must match exactly, so a subclass of the handled device class gets no entry.
         */
        public boolean isDeviceClass(Class clazz) {
            return clazz.getName().equals(this.iDropDownCommands.getDeviceClass().getName());
        }

    }

    /**
     * Handles a series of predefined device classes, and those associations are
     * handled through dedicated classes. Those classes provide an interface, methods for drawing and
     * actions associated to menu buttons and for the operation of each device
     * class
     *
     * @param devices selected devices
     * @param menu    menu to fill
     * @param window  window where the toasts are shown
     * @return the given menu
     */
    public static FlatPopupMenu addDropDownCommands(List<Device> devices, FlatPopupMenu menu, Window window) {
        ArticSwingUtils.doTry(false, () -> {
            // A null or empty selection leaves the menu untouched, but the menu is still returned.
            if (devices != null && devices.size() > 0) {
                // Take into account only when all have same object interface
                if (devices.stream().map(dev -> dev.getClass().getName()).distinct().count() == 1) {

                    //Go over all defined devices and stop with the first one
                    //that maches, go thru the public method class building the menus,
                    // and on each event for commands, send them
                    Stream.of(DeviceTypes.values()).filter(value -> value.isDeviceClass(devices.get(0).getClass()))
                            .findAny().ifPresent(dType -> {
                        menu.addSeparator(); // This is here, cause it will only appear when there is a valid device type

                        // Each click in the built menu fans the same commands object out to all
                        // selected devices.
                        ArticSwingUtils.doTry(false, () -> dType.getInterface().fillDropDownCommands(devices, menu,
                                        (commands) -> sendCommands(devices, (DeviceCommands) commands, window)));
                    });

                }
            }
        });
        return menu;
    }

    private static void sendCommands(List<Device> lDevice, DeviceCommands commands, Window window) {
        // Each device gets its own asynchronous task, so a slow device does not hold back the
        // others or the caller. Results arrive as separate toasts, in any order.
        lDevice.forEach(device -> CompletableFuture.runAsync(() -> {
            sendDeviceCommands(device, commands, window);
        }));
    }

    private static void sendDeviceCommands(Device device, DeviceCommands deviceCommands, Window window) {
        try {
            InteropParameters parameters = Invokes.getParametersWithBodyContent("unknown", "sendCommands", deviceCommands);
            InteropResponse response = null;
            DeviceActionBean deviceActionBean = null;
            String error = "";
            // The timeout is in ms: 45000 for VmsGeneral devices and 15000 for all others.
            response = device.invoke("set", parameters, (1000 * (device instanceof VmsGeneral ? 45 : 15)), Shared.isConnectionExternal);

            // The menu handlers reuse and mutate one commands object, so the bean is given
            // Serialization.clone of it rather than the live instance.
            deviceActionBean = new DeviceActionBean((DeviceCommands) Serialization.clone(deviceCommands), response.getValue());
            // Only result code 1 counts as success. Any other code shows the device's own result
            // message.
            if (deviceActionBean.getResultCode() != 1) {
                error = deviceActionBean.getResultMessage();
                showToast(device.toString() + " " + error, false, window);
            } else {
                showToast(device.toString() + " " + (Shared.getMessage("commands succesfully sent")), true, window);
            }
        } catch (Exception ex) {
            // Any exception, including a null response, ends up here as a failure toast with the
            // exception message.
            showToast(device.toString() + " " + Shared.getMessage("commands not sent") + ": " + ex.getMessage(), false, window);
        }
    }

    private static void showToast(String message, boolean success, Window window) {
        // The toast type is 0 on success and 2 on failure.
        FlatToast.showToast(window, message, success ? (byte) 0 : (byte) 2);
    }

}
