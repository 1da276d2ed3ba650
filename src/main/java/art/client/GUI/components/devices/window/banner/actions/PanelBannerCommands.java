package art.client.GUI.components.devices.window.banner.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.PanelDeviceCommandsNone;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.banner.BannerCommands;

/**
 * Commands of a banner. The device takes no commands from the client (BannerCommands holds none)
 */
public class PanelBannerCommands extends PanelDeviceCommandsNone {

	/**
	 * Constructor
	 * @param device banner
	 * @param commands Commands
	 * @param tableResults Table of the results of the commands sent
	 * @param flatTabbedPane Tabbed pane holding the results
	 */
	public PanelBannerCommands(Banner device, BannerCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
