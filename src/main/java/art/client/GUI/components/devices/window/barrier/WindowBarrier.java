package art.client.GUI.components.devices.window.barrier;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationDefault;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusDefault;
import art.client.GUI.components.devices.window.barrier.actions.PanelBarrierCommands;
import art.client.models.Shared;
import art.library.model.devices.Device;

/**
 * Window of a Barrier device: information, status, history, effective view and actions
 */
public class WindowBarrier extends AbstractDeviceWindow {

    public WindowBarrier(Device device) {
        super(device);
    }

    @Override
    protected String getWindowIcon() {
        return "data/art.client/icons/24x24/customs.png";
    }

    @Override
    protected void initialise() {
        addTab(PanelDeviceInformationDefault.class, Shared.getMessage("Information"));
        addTab(PanelDeviceStatusDefault.class, Shared.getMessage("Status"));
        setPanelDeviceHistory();
        setPanelEffectiveView();
        if (executable()) {
            addTab(PanelBarrierCommands.class, PANEL_TYPE.ACTION);
        }
        flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
    }
}
