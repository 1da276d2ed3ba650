/*
 * Device window for a bollard that sets its toolbar icon and fills itself with information, status
 * and command tabs, each registered by panel class and panel type.
 */
package art.client.GUI.components.devices.window.bollard;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.bollard.actions.PanelBollardCommands;
import art.client.GUI.components.devices.window.bollard.information.PanelBollardInformation;
import art.client.GUI.components.devices.window.bollard.status.PanelBollardStatus;
import art.library.model.devices.Device;

public class WindowBollard extends AbstractDeviceWindow {

    public WindowBollard(Device device) {
        super(device);
    }

    @Override
    protected String getWindowIcon() {
        return "data/art.client/icons/24x24/bollard.png";
    }

    @Override
    protected void initialise() {
        // Tabs are added in this order: information, then status, then commands.
        addTab(PanelBollardInformation.class,PANEL_TYPE.INFORMATION);
        addTab(PanelBollardStatus.class,PANEL_TYPE.STATUS);
        addTab(PanelBollardCommands.class,PANEL_TYPE.ACTION);
    }
}
