package art.client.GUI.components.devices.window.customs.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.PanelDeviceCommandsNone;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsCommands;

/**
 * Commands of a customs control. The device takes no commands from the client (CustomsCommands holds none)
 */
public class PanelCustomsCommands extends PanelDeviceCommandsNone {

	/**
	 * Constructor
	 * @param device customs control
	 * @param commands Commands
	 * @param tableResults Table of the results of the commands sent
	 * @param flatTabbedPane Tabbed pane holding the results
	 */
	public PanelCustomsCommands(Customs device, CustomsCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
