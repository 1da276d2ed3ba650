package art.client.GUI.components.devices.window.vms.general.actions.messages.board;

import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.vmsboard.BoardDocument;

/**
 * Listener of the message editor board
 */
public abstract class BoardListener {

	/**
	 * The user saves the message of the board
	 * @param name Name of the message
	 * @param vmsGeneralCommandsMessage Message being edited (may be null for a new one)
	 * @param documento Document drawn on the board
	 */
	public abstract void save(String name, VmsGeneralCommandsMessage vmsGeneralCommandsMessage, BoardDocument documento);
}
