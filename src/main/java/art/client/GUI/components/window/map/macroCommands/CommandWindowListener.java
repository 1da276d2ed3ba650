package art.client.GUI.components.window.map.macroCommands;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

/**
 * Listener of the commands window of a macro (CommandWindow)
 */
public abstract class CommandWindowListener {

	/** The commands of the device have been accepted and saved in the macro */
	public abstract void save(Device device, DeviceCommands command);
}
