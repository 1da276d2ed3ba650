package art.client.GUI.components.window.map.dropdownmenu;

import art.library.gui.flat.FlatPopupMenu;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import java.util.List;
import java.util.function.Consumer;

/**
 * Quick commands of a device type in the popup menu of the selected devices (DropDownManager)
 *
 * @param <T> device type
 */
public interface IDropDownCommands<T extends Device> {

	/** Device class whose commands are given */
	Class getDeviceClass();

	/**
	 * Add the command items to the menu; each item gives its commands to the consumer, which sends them
	 * to the selected devices
	 */
	void fillDropDownCommands(List<T> lDevice, FlatPopupMenu menu, Consumer<DeviceCommands> consumer);
}
