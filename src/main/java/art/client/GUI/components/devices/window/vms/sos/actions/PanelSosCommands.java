package art.client.GUI.components.devices.window.vms.sos.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.PanelDeviceCommandsNone;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosCommands;

/**
 * Commands of a SOS post. The device takes no commands from the client (SosCommands holds none)
 */
public class PanelSosCommands extends PanelDeviceCommandsNone {

	/**
	 * Constructor
	 * @param device SOS post
	 * @param commands Commands
	 * @param tableResults Table of the results of the commands sent
	 * @param flatTabbedPane Tabbed pane holding the results
	 */
	public PanelSosCommands(Sos device, SosCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
