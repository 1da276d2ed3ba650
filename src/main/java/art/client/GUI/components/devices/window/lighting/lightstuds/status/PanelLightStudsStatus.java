package art.client.GUI.components.devices.window.lighting.lightstuds.status;

import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusTypeGeneral;
import art.library.model.devices.lighting.lightstuds.LightStuds;

/**
 * Status of a LightStuds: the general status of the light studs and their circuits
 */
public class PanelLightStudsStatus extends PanelDeviceStatusTypeGeneral<PanelLightStudsStatusGeneral> {

	/**
	 * Constructor
	 * @param device LightStuds
	 */
	public PanelLightStudsStatus(LightStuds device) {
		super(device, new PanelLightStudsStatusGeneral(device), PanelLightStudsStatusGeneral::reload, PanelLightStudsStatusGeneral::timer, PanelLightStudsStatusGeneral::edit);
	}
}
