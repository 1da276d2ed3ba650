package art.client.GUI.components.devices.window.geographicarea;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.geographicarea.information.PanelGeographicAreaInformation;
import art.client.GUI.components.devices.window.geographicarea.information.PanelGeographicAreaInformationEdition;
import art.client.GUI.components.devices.window.geographicarea.status.PanelGeographicAreaStatus;
import art.client.models.Shared;
import art.library.model.devices.Device;

/**
 * Window of a GeographicArea device: information, status, edition, history, effective view
 */
public class WindowGeographicArea extends AbstractDeviceWindow {

    public WindowGeographicArea(Device device) {
        super(device);
    }

    @Override
    protected String getWindowIcon() {
        return "data/art.client/icons/24x24/map-edit.png";
    }

    @Override
    protected void initialise() {
        addTab(PanelGeographicAreaInformation.class, PANEL_TYPE.INFORMATION);
        addTab(PanelGeographicAreaStatus.class, PANEL_TYPE.STATUS);
        addTab(PanelGeographicAreaInformationEdition.class, Shared.getMessage("Edition"));
        setPanelDeviceHistory();
        setPanelEffectiveView();
    }
}
