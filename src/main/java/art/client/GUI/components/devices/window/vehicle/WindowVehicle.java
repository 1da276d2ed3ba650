package art.client.GUI.components.devices.window.vehicle;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationDefault;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusDefault;
import art.client.GUI.components.devices.window.vehicle.information.PanelVehicleInformationGeneral;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.vehicle.Vehicle;

/**
 * Window of a Vehicle device: information, status, vehicle, history, effective view
 */
public class WindowVehicle extends AbstractDeviceWindow {

    public WindowVehicle(Device device) {
        super(device);
    }

    @Override
    protected String getWindowIcon() {
        return "data/art.client/icons/24x24/direction118.png";
    }

    @Override
    protected void initialise() {
        addTab(PanelDeviceInformationDefault.class, Shared.getMessage("Information"));
        addTab(PanelDeviceStatusDefault.class, Shared.getMessage("Status"));
        // A plain FlatPanel (not an ArticPanel): added as it is, addTab builds ArticPanels only
        flatTabbedPane.addTab(Shared.getMessage("Vehicle"), new PanelVehicleInformationGeneral((Vehicle) device));
        setPanelDeviceHistory();
        setPanelEffectiveView();
    }
}
