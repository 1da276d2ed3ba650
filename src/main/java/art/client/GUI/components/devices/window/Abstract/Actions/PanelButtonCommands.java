package art.client.GUI.components.devices.window.Abstract.Actions;

import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

/**
 * Panel linked to a commands button (ICommandsButton.getLinkedPanel), shown on the right
 * side of a commands window while its button is selected. It edits the commands given.
 *
 * @param <T> The concrete device
 * @param <Y> The command class
 */
public abstract class PanelButtonCommands<T extends Device, Y extends DeviceCommands> extends FlatPanel {

	/**
	 * Build the content of the panel, bound to the given commands
	 * @param device The device
	 * @param commands The commands to edit
	 */
	public abstract void initialise(T device, Y commands);

	/**
	 * Remove the previous content and build it again for the given commands
	 * @param device The device
	 * @param commands The commands to edit
	 */
	@SuppressWarnings("unchecked")
	public void clearAndSelect(Device device, DeviceCommands commands) {
		removeAll();
		initialise((T) device, (Y) commands);
		revalidate();
		repaint();
	}
}
