package art.client.GUI.components.devices.window.vms.general.information;

import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationTypeGeneral;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralInformation;

/**
 * Information of a VmsGeneral: the general information of the sign and the documents of the device
 */
public class PanelVmsGeneralInformation extends PanelDeviceInformationTypeGeneral<PanelVmsGeneralInformationGeneral, VmsGeneralInformation> {

	/**
	 * Constructor
	 * @param device VmsGeneral
	 */
	public PanelVmsGeneralInformation(VmsGeneral device) {
		super(device, new PanelVmsGeneralInformationGeneral(device), PanelVmsGeneralInformationGeneral::reload, PanelVmsGeneralInformationGeneral::edit);
	}
}
