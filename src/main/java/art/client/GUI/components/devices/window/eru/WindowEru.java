package art.client.GUI.components.devices.window.eru;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationDefault;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusDefault;
import art.client.GUI.components.devices.window.eru.actions.PanelEruCommands;
import art.client.models.Shared;
import art.library.model.devices.Device;

/**
 * Window of a Eru device: information, status, history, effective view and actions
 */
public class WindowEru extends AbstractDeviceWindow {

    public WindowEru(Device device) {
        super(device);
    }

    @Override
    protected String getWindowIcon() {
        return "data/art.client/icons/24x24/sos.png";
    }

    @Override
    protected void initialise() {
        addTab(PanelDeviceInformationDefault.class, Shared.getMessage("Information"));
        addTab(PanelDeviceStatusDefault.class, Shared.getMessage("Status"));
        setPanelDeviceHistory();
        setPanelEffectiveView();
        if (executable()) {
            addTab(PanelEruCommands.class, PANEL_TYPE.ACTION);
        }
        flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
    }
}
