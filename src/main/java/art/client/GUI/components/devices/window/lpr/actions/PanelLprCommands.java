package art.client.GUI.components.devices.window.lpr.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.PanelDeviceCommandsNone;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.NeuralCameraCommands;

/**
 * Commands of a licence plate recognition camera. The device takes no commands from the client (NeuralCameraCommands holds none)
 */
public class PanelLprCommands extends PanelDeviceCommandsNone {

	/**
	 * Constructor
	 * @param device licence plate recognition camera
	 * @param commands Commands
	 * @param tableResults Table of the results of the commands sent
	 * @param flatTabbedPane Tabbed pane holding the results
	 */
	public PanelLprCommands(NeuralCamera device, NeuralCameraCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
