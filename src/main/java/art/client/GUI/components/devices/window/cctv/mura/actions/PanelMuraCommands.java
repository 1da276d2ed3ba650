package art.client.GUI.components.devices.window.cctv.mura.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.PanelDeviceCommandsNone;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraCommands;

/**
 * Commands of a videowall (Mura). The device takes no commands from the client (MuraCommands holds none)
 */
public class PanelMuraCommands extends PanelDeviceCommandsNone {

	/**
	 * Constructor
	 * @param device videowall (Mura)
	 * @param commands Commands
	 * @param tableResults Table of the results of the commands sent
	 * @param flatTabbedPane Tabbed pane holding the results
	 */
	public PanelMuraCommands(Mura device, MuraCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
