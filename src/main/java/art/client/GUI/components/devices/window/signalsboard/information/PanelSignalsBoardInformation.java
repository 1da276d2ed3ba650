package art.client.GUI.components.devices.window.signalsboard.information;

import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationTypeGeneral;
import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.signalsboard.SignalsBoard;

/**
 * Information of a SignalsBoard: the general information and the documents of the device
 */
public class PanelSignalsBoardInformation extends PanelDeviceInformationTypeGeneral<PanelDeviceInformationGeneral, DeviceInformation> {

	/**
	 * Constructor
	 * @param device SignalsBoard
	 */
	public PanelSignalsBoardInformation(SignalsBoard device) {
		super(device, new PanelDeviceInformationGeneral(device.getDeviceInformation(), device.getClassName()), PanelDeviceInformationGeneral::reload, PanelDeviceInformationGeneral::edit);
	}
}
