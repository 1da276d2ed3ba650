package art.client.GUI.components.devices.window.pa.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaCommands;

/**
 * Commands of a Pa device. Its commands define no action of their own
 * (they only address the device), so the panel offers no action buttons.
 */
public class PanelPACommands extends AbstractPanelDeviceCommands<Pa, PaCommands> {

	public PanelPACommands(Pa device) {
		super(device);
	}

	public PanelPACommands(Pa device, PaCommands commands) {
		super(device, commands);
	}

	public PanelPACommands(Pa device, PaCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
