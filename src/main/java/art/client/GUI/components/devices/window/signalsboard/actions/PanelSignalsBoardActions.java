package art.client.GUI.components.devices.window.signalsboard.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.signalsboard.SignalsBoardCommands;

/**
 * Actions of a SignalsBoard: the commands panel (PanelSignalsBoardCommands) and the results of the commands sent
 */
public class PanelSignalsBoardActions extends AbstractPanelDeviceActions {

	/**
	 * Constructor
	 * @param device Device
	 * @param commands Commands
	 */
	public PanelSignalsBoardActions(SignalsBoard device, SignalsBoardCommands commands) {
		super(device, commands, PanelSignalsBoardCommands.class);
	}
}
