package art.client.GUI.components.devices.window.vms.general.actions.messages.board.model;

/**
 * Graphic of the message editor: the message panel (PanelVmsMessages) keeps the one its metadata panel works with.
 */
public class VMSGraphic {

	/**
	 * Constructor
	 */
	public VMSGraphic() {
	}
}
