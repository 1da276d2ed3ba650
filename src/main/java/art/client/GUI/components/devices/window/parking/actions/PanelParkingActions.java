package art.client.GUI.components.devices.window.parking.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingCommands;

/**
 * Actions of a parking: commands and results
 */
public class PanelParkingActions extends AbstractPanelDeviceActions {

    public PanelParkingActions(Parking parking, ParkingCommands commands) {
        super(parking, commands, PanelParkingCommands.class);
    }
}
