package art.client.GUI.components.devices.window.vms.general.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;

/**
 * Actions of a VmsGeneral: the commands panel (PanelVmsGeneralCommands) and the results of the commands sent
 */
public class PanelVmsGeneralActions extends AbstractPanelDeviceActions {

	/**
	 * Constructor
	 * @param device Device
	 * @param commands Commands
	 */
	public PanelVmsGeneralActions(VmsGeneral device, VmsGeneralCommands commands) {
		super(device, commands, PanelVmsGeneralCommands.class);
	}
}
