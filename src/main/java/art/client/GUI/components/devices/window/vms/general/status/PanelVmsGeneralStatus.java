package art.client.GUI.components.devices.window.vms.general.status;

import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusTypeGeneral;
import art.library.model.devices.vms.general.VmsGeneral;

/**
 * Status of a VmsGeneral: the general status of the sign (messages, brightness, priority) and its alarms
 */
public class PanelVmsGeneralStatus extends PanelDeviceStatusTypeGeneral<PanelVmsGeneralStatusGeneral> {

	/**
	 * Constructor
	 * @param device VmsGeneral
	 */
	public PanelVmsGeneralStatus(VmsGeneral device) {
		super(device, new PanelVmsGeneralStatusGeneral(device), PanelVmsGeneralStatusGeneral::reload, PanelVmsGeneralStatusGeneral::timer, PanelVmsGeneralStatusGeneral::edit);
	}
}
