package art.client.GUI.listener;

import art.library.model.devices.Device;

/**
 * Listener of the devices of the model (ModelDevices): a device, or the whole list, has been received
 */
public abstract class DeviceListener {

	/** A new device has been added to the model */
	public abstract void newDevice(Device device);

	/** The list of devices of the model has been renewed */
	public abstract void newDevices();
}
