package art.client.GUI.components.devices.window.vms.rotapanel.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.PanelDeviceCommandsNone;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.devices.vms.rotapanel.VmsRotapanelCommands;

/**
 * Commands of a rotating panel sign. The device takes no commands from the client (VmsRotapanelCommands holds none)
 */
public class PanelVmsRotapanelCommands extends PanelDeviceCommandsNone {

	/**
	 * Constructor
	 * @param device rotating panel sign
	 * @param commands Commands
	 * @param tableResults Table of the results of the commands sent
	 * @param flatTabbedPane Tabbed pane holding the results
	 */
	public PanelVmsRotapanelCommands(VmsRotapanel device, VmsRotapanelCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
