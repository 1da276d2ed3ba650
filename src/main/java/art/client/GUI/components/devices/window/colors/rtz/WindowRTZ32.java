/*
 * Builds the device window for one RTZ32 controller on top of AbstractDeviceWindow. The
 * constructor hands the device to the base class, and initialise registers the tabs in display
 * order, then switches off the status SVG view.
 */
package art.client.GUI.components.devices.window.colors.rtz;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.colors.rtz.actions.PanelRTZ32Commands;
import art.client.GUI.components.devices.window.colors.rtz.configuration.RTZ32_PanelConfiguration;
import art.client.GUI.components.devices.window.colors.rtz.information.PanelRTZ32Information;
import art.client.GUI.components.devices.window.colors.rtz.realtime.RTZ32_PanelRealtime;
import art.client.GUI.components.devices.window.colors.rtz.send.RTZ32_PanelSend;
import art.client.GUI.components.devices.window.colors.rtz.status.PanelRTZ32Status;
import art.client.GUI.components.devices.window.colors.rtz.working.RTZ32_PanelWorkings;
import art.client.models.Shared;
import art.library.model.devices.Device;

public class WindowRTZ32 extends AbstractDeviceWindow {

    public WindowRTZ32( Device device ) {
        super(device);
    }

    /**
     * Returns the relative path of the 24x24 semaphore icon used for this window.
     */
    @Override
    protected String getWindowIcon() {
        return "data/art.client/icons/24x24/semaphore.png";
    }

    @Override
    protected void initialise() {
        // The information and command panels are registered by PANEL_TYPE, while the five tabs
        // between them are registered under translated titles.
        addTab(PanelRTZ32Information.class, PANEL_TYPE.INFORMATION);
        addTab(PanelRTZ32Status.class, Shared.getMessage("Status"));
        addTab(RTZ32_PanelRealtime.class, Shared.getMessage("Realtime"));
        addTab(RTZ32_PanelConfiguration.class, Shared.getMessage("Configuration"));
        addTab(RTZ32_PanelWorkings.class, Shared.getMessage("Working"));
        addTab(RTZ32_PanelSend.class, Shared.getMessage("Table actions"));
        addTab(PanelRTZ32Commands.class, PANEL_TYPE.ACTION);
        // Runs after every tab has been added and turns off the base window's status SVG for this
        // device type.
        super.disableStatusSvg();
    }
}
