package art.client.GUI.components.devices.window.aid.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.aid.AidCommands;

/**
 * Commands of a Aid device. Its commands define no action of their own
 * (they only address the device), so the panel offers no action buttons.
 */
public class PanelAidCommands extends AbstractPanelDeviceCommands<Aid, AidCommands> {

	public PanelAidCommands(Aid device) {
		super(device);
	}

	public PanelAidCommands(Aid device, AidCommands commands) {
		super(device, commands);
	}

	public PanelAidCommands(Aid device, AidCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
