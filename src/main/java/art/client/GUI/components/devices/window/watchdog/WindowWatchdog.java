package art.client.GUI.components.devices.window.watchdog;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationDefault;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusDefault;
import art.client.GUI.components.devices.window.watchdog.watchdog.PanelWatchdog;
import art.client.models.Shared;
import art.library.model.devices.Device;

/**
 * Window of a Watchdog device: information, status, processes, history, effective view
 */
public class WindowWatchdog extends AbstractDeviceWindow {

    public WindowWatchdog(Device device) {
        super(device);
    }

    @Override
    protected String getWindowIcon() {
        return "data/art.client/icons/24x24/running.png";
    }

    @Override
    protected void initialise() {
        addTab(PanelDeviceInformationDefault.class, Shared.getMessage("Information"));
        addTab(PanelDeviceStatusDefault.class, Shared.getMessage("Status"));
        addTab(PanelWatchdog.class, Shared.getMessage("Processes"));
        setPanelDeviceHistory();
        setPanelEffectiveView();
    }
}
