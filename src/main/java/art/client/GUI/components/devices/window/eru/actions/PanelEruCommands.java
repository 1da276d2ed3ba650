package art.client.GUI.components.devices.window.eru.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.eru.Eru;
import art.library.model.devices.eru.EruCommands;

/**
 * Commands of a Eru device. Its commands define no action of their own
 * (they only address the device), so the panel offers no action buttons.
 */
public class PanelEruCommands extends AbstractPanelDeviceCommands<Eru, EruCommands> {

	public PanelEruCommands(Eru device) {
		super(device);
	}

	public PanelEruCommands(Eru device, EruCommands commands) {
		super(device, commands);
	}

	public PanelEruCommands(Eru device, EruCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
