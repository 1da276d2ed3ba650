package art.client.GUI.components.devices.window.vms.sos.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosCommands;

/**
 * Actions of a Sos: the commands panel (PanelSosCommands) and the results of the commands sent
 */
public class PanelSosActions extends AbstractPanelDeviceActions {

	/**
	 * Constructor
	 * @param device Device
	 * @param commands Commands
	 */
	public PanelSosActions(Sos device, SosCommands commands) {
		super(device, commands, PanelSosCommands.class);
	}
}
