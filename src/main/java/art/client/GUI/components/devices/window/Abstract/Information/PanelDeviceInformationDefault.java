package art.client.GUI.components.devices.window.Abstract.Information;

import art.library.model.devices.Device;

/**
 * Information tab of a device type with no information panel of its own: the general information and the
 * documents. AbstractDeviceWindow builds its tabs from panel classes (addTab), this is the class for that case.
 */
public class PanelDeviceInformationDefault extends AbstractPanelDeviceInformation {

    public PanelDeviceInformationDefault(Device device) {
        super(device, null);
    }
}
