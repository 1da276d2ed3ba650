package art.client.GUI.components.devices.window.semaphore;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationDefault;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusDefault;
import art.client.GUI.components.devices.window.semaphore.actions.PanelSemaphoreCommands;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

/**
 * Window of a Semaphore device: information, status, history, effective view and actions
 */
public class WindowSemaphore extends AbstractDeviceWindow {

    public WindowSemaphore(Device device) {
        super(device);
    }

    /**
     * Window opened from given commands: the actions tab shows the device's commands panel
     * (AbstractPanelDeviceActions works on the device's empty commands), as for a plain opening
     * @param device Semaphore
     * @param commands Commands
     */
    public WindowSemaphore(Device device, DeviceCommands commands) {
        super(device);
    }

    @Override
    protected String getWindowIcon() {
        return "data/art.client/icons/24x24/semaphore.png";
    }

    @Override
    protected void initialise() {
        addTab(PanelDeviceInformationDefault.class, Shared.getMessage("Information"));
        addTab(PanelDeviceStatusDefault.class, Shared.getMessage("Status"));
        setPanelDeviceHistory();
        setPanelEffectiveView();
        if (executable()) {
            addTab(PanelSemaphoreCommands.class, PANEL_TYPE.ACTION);
        }
        flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
    }
}
