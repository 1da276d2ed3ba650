package art.client.GUI.components.devices.window.vms.general.actions;

import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;

/**
 * Listener of the messages of a VMS commands panel: the message panels ask to open the message editor,
 * the editor gives back the accepted message or closes, and a message panel may be removed.
 */
public abstract class PanelVmsMessagesListener {

	/**
	 * Open the message editor for the message at the given position of the sequence
	 * @param messageIndex Position of the message
	 */
	public abstract void openVmsMessages(int messageIndex);

	/**
	 * The message editor accepted a message
	 * @param message Accepted message
	 */
	public abstract void acceptVmsMessages(VmsGeneralCommandsMessage message);

	/**
	 * The message editor was closed without accepting
	 */
	public abstract void closeVmsMessages();

	/**
	 * Remove the message at the given position of the sequence
	 * @param messageIndex Position of the message
	 */
	public abstract void removeVmsMessage(int messageIndex);
}
