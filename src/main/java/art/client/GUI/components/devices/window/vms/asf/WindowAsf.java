package art.client.GUI.components.devices.window.vms.asf;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationTypeGeneral;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusTypeGeneral;
import art.client.GUI.components.devices.window.vms.asf.actions.PanelAsfCommands;
import art.client.GUI.components.devices.window.vms.asf.information.PanelAsfInformationGeneral;
import art.client.GUI.components.devices.window.vms.asf.status.PanelAsfStatusGeneral;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfInformation;

/**
 * Window of an ASF sign: information, status, history, effective view and actions
 */
public class WindowAsf extends AbstractDeviceWindow {

	/**
	 * Constructor
	 * @param device ASF sign
	 */
	public WindowAsf(Device device) {
		super(device);
	}

	@Override
	protected String getWindowIcon() {
		return "data/art.client/icons/24x24/maps-and-flags.png";
	}

	@Override
	protected void initialise() {
		addTab(PanelInformation.class, Shared.getMessage("Information"));
		addTab(PanelStatus.class, Shared.getMessage("Status"));
		setPanelDeviceHistory();
		setPanelEffectiveView();
		addTab(PanelAsfCommands.class, PANEL_TYPE.ACTION);
	}

	/**
	 * Information of the sign: the general information of the ASF and the documents
	 */
	public static class PanelInformation extends PanelDeviceInformationTypeGeneral<PanelAsfInformationGeneral, AsfInformation> {

		public PanelInformation(Asf device) {
			super(device, new PanelAsfInformationGeneral(device), PanelAsfInformationGeneral::reload, PanelAsfInformationGeneral::edit);
		}
	}

	/**
	 * Status of the sign: the general status of the ASF
	 */
	public static class PanelStatus extends PanelDeviceStatusTypeGeneral<PanelAsfStatusGeneral> {

		public PanelStatus(Asf device) {
			super(device, new PanelAsfStatusGeneral(device), PanelAsfStatusGeneral::reload, PanelAsfStatusGeneral::timer, PanelAsfStatusGeneral::edit);
		}
	}
}
