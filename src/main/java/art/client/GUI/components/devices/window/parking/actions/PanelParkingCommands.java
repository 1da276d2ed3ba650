package art.client.GUI.components.devices.window.parking.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingCommands;

/**
 * Commands of a Parking device. Its commands define no action of their own
 * (they only address the device), so the panel offers no action buttons.
 */
public class PanelParkingCommands extends AbstractPanelDeviceCommands<Parking, ParkingCommands> {

	public PanelParkingCommands(Parking device) {
		super(device);
	}

	public PanelParkingCommands(Parking device, ParkingCommands commands) {
		super(device, commands);
	}

	public PanelParkingCommands(Parking device, ParkingCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
