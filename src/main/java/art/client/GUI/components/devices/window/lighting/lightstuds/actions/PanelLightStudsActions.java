package art.client.GUI.components.devices.window.lighting.lightstuds.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.lightstuds.LightStudsCommands;

/**
 * Actions of a LightStuds: the commands panel (PanelLightStudsCommands_BUSVAO) and the results of the commands sent
 */
public class PanelLightStudsActions extends AbstractPanelDeviceActions {

	/**
	 * Constructor
	 * @param device Device
	 * @param commands Commands
	 */
	public PanelLightStudsActions(LightStuds device, LightStudsCommands commands) {
		super(device, commands, PanelLightStudsCommands_BUSVAO.class);
	}
}
