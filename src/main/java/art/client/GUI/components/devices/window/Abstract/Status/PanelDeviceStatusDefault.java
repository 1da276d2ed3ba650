package art.client.GUI.components.devices.window.Abstract.Status;

import art.library.model.devices.Device;

/**
 * Status tab of a device type with no status panel of its own: the general status and the alarms.
 * AbstractDeviceWindow builds its tabs from panel classes (addTab), this is the class for that case.
 */
public class PanelDeviceStatusDefault extends AbstractPanelDeviceStatus {

    public PanelDeviceStatusDefault(Device device) {
        super(device, null);
    }
}
