package art.client.GUI.components.devices.window.ups.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.electricity.ups.UpsCommands;

/**
 * Commands of a Ups device. Its commands define no action of their own
 * (they only address the device), so the panel offers no action buttons.
 */
public class PanelUpsCommands extends AbstractPanelDeviceCommands<Ups, UpsCommands> {

	public PanelUpsCommands(Ups device) {
		super(device);
	}

	public PanelUpsCommands(Ups device, UpsCommands commands) {
		super(device, commands);
	}

	public PanelUpsCommands(Ups device, UpsCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
