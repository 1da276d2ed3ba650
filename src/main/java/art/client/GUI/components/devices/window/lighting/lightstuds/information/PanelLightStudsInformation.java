package art.client.GUI.components.devices.window.lighting.lightstuds.information;

import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationTypeGeneral;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.lightstuds.LightStudsInformation;

/**
 * Information of a LightStuds: the general information of the light studs and their circuits and the documents of the device
 */
public class PanelLightStudsInformation extends PanelDeviceInformationTypeGeneral<PanelLightStudsInformationGeneral, LightStudsInformation> {

	/**
	 * Constructor
	 * @param device LightStuds
	 */
	public PanelLightStudsInformation(LightStuds device) {
		super(device, new PanelLightStudsInformationGeneral(device), PanelLightStudsInformationGeneral::reload, PanelLightStudsInformationGeneral::edit);
	}
}
