package art.client.GUI.components.devices.window.Opacimeter;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationDefault;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusDefault;
import art.client.models.Shared;
import art.library.model.devices.Device;

/**
 * Window of a Opacimeter device: information, status, history, effective view
 */
public class WindowOpacimeter extends AbstractDeviceWindow {

    public WindowOpacimeter(Device device) {
        super(device);
    }

    @Override
    protected String getWindowIcon() {
        return "data/art.client/icons/24x24/meteo.png";
    }

    @Override
    protected void initialise() {
        addTab(PanelDeviceInformationDefault.class, Shared.getMessage("Information"));
        addTab(PanelDeviceStatusDefault.class, Shared.getMessage("Status"));
        setPanelDeviceHistory();
        setPanelEffectiveView();
    }
}
