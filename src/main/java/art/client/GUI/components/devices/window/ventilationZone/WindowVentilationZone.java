package art.client.GUI.components.devices.window.ventilationZone;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationDefault;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusDefault;
import art.client.GUI.components.devices.window.ventilationZone.actions.PanelVentilationZoneCommands;
import art.client.models.Shared;
import art.library.model.devices.Device;

/**
 * Window of a VentilationZone device: information, status, history, effective view and actions
 */
public class WindowVentilationZone extends AbstractDeviceWindow {

    public WindowVentilationZone(Device device) {
        super(device);
    }

    @Override
    protected String getWindowIcon() {
        return "data/art.client/icons/24x24/cogwheel55.png";
    }

    @Override
    protected void initialise() {
        addTab(PanelDeviceInformationDefault.class, Shared.getMessage("Information"));
        addTab(PanelDeviceStatusDefault.class, Shared.getMessage("Status"));
        setPanelDeviceHistory();
        setPanelEffectiveView();
        if (executable()) {
            addTab(PanelVentilationZoneCommands.class, PANEL_TYPE.ACTION);
        }
        flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
    }
}
