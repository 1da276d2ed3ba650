package art.client.GUI.components.devices.window.parking.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.library.model.devices.Device;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingCommands;

/**
 * Commands of a Parking device. Parkings managed through Infopark; their commands define
 * no action of their own, so the panel offers no action buttons.
 */
public class PanelParkingInfoparkCommands extends AbstractPanelDeviceCommands<Parking, ParkingCommands> {

	public PanelParkingInfoparkCommands(Device device) {
		super((Parking) device);
	}

	public PanelParkingInfoparkCommands(Device device, ParkingCommands commands) {
		super((Parking) device, commands);
	}

	public PanelParkingInfoparkCommands(Device device, ParkingCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super((Parking) device, commands, tableResults, flatTabbedPane);
	}
}
