package art.client.GUI.components.devices.window.vms.sos.information;

import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationTypeGeneral;
import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.sos.Sos;

/**
 * Information of a Sos: the general information and the documents of the device
 */
public class PanelSosInformation extends PanelDeviceInformationTypeGeneral<PanelDeviceInformationGeneral, DeviceInformation> {

	/**
	 * Constructor
	 * @param device Sos
	 */
	public PanelSosInformation(Sos device) {
		super(device, new PanelDeviceInformationGeneral(device.getDeviceInformation(), device.getClassName()), PanelDeviceInformationGeneral::reload, PanelDeviceInformationGeneral::edit);
	}
}
