package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;

/**
 * Listener of a message thumbnail (PanelVmsGraphic)
 */
public abstract class PanelVmsGraphicListener {

	/**
	 * The message was accepted (double click)
	 * @param vmsGeneralCommandsMessage Message
	 */
	public abstract void accepted(VmsGeneralCommandsMessage vmsGeneralCommandsMessage);

	/**
	 * The message was selected
	 * @param vmsGeneralCommandsMessage Message
	 * @param panelVmsGraphic Thumbnail that holds the message
	 */
	public abstract void selected(VmsGeneralCommandsMessage vmsGeneralCommandsMessage, PanelVmsGraphic panelVmsGraphic);

	/**
	 * The message was renamed
	 * @param vmsGeneralCommandsMessage Message
	 * @param name New name
	 */
	public abstract void name(VmsGeneralCommandsMessage vmsGeneralCommandsMessage, String name);
}
