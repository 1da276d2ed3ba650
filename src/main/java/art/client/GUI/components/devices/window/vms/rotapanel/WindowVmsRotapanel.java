package art.client.GUI.components.devices.window.vms.rotapanel;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationDefault;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusTypeGeneral;
import art.client.GUI.components.devices.window.vms.rotapanel.actions.PanelVmsRotapanelCommands;
import art.client.GUI.components.devices.window.vms.rotapanel.status.PanelVmsRotapanelStatusGeneral;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;

/**
 * Window of a rotating panel sign (rotapanel): information, status (face shown, light, rotation), history,
 * effective view and actions
 */
public class WindowVmsRotapanel extends AbstractDeviceWindow {

	/**
	 * Constructor
	 * @param device Rotating panel sign
	 */
	public WindowVmsRotapanel(Device device) {
		super(device);
	}

	@Override
	protected String getWindowIcon() {
		return "data/art.client/icons/24x24/maps-and-flags.png";
	}

	@Override
	protected void initialise() {
		addTab(PanelDeviceInformationDefault.class, Shared.getMessage("Information"));
		addTab(PanelStatus.class, Shared.getMessage("Status"));
		setPanelDeviceHistory();
		setPanelEffectiveView();
		addTab(PanelVmsRotapanelCommands.class, PANEL_TYPE.ACTION);
	}

	/**
	 * Status of the sign: the general status of the rotapanel
	 */
	public static class PanelStatus extends PanelDeviceStatusTypeGeneral<PanelVmsRotapanelStatusGeneral> {

		public PanelStatus(VmsRotapanel device) {
			super(device, new PanelVmsRotapanelStatusGeneral(device), PanelVmsRotapanelStatusGeneral::reload, PanelVmsRotapanelStatusGeneral::timer, PanelVmsRotapanelStatusGeneral::edit);
		}
	}
}
