package art.client.GUI.components.devices.window.customs;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationTypeGeneral;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusDefault;
import art.client.GUI.components.devices.window.customs.information.PanelCustomsInformationGeneral;
import art.client.GUI.components.devices.window.customs.status.vehicles.PanelCustomsStatusVehicles;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsInformation;

/**
 * Window of a customs control: information (areas, border input, time to leave), status, the vehicles of each
 * queue of the control, history and effective view
 */
public class WindowCustoms extends AbstractDeviceWindow {

	/**
	 * Constructor
	 * @param device Customs control
	 */
	public WindowCustoms(Device device) {
		super(device);
	}

	@Override
	protected String getWindowIcon() {
		return "data/art.client/icons/24x24/customs.png";
	}

	@Override
	protected void initialise() {
		addTab(PanelInformation.class, Shared.getMessage("Information"));
		addTab(PanelDeviceStatusDefault.class, Shared.getMessage("Status"));
		addTab(PanelCustomsStatusVehicles.class, Shared.getMessage("Vehicles"));
		setPanelDeviceHistory();
		setPanelEffectiveView();
	}

	/**
	 * Information of the customs control: its general information and the documents
	 */
	public static class PanelInformation extends PanelDeviceInformationTypeGeneral<PanelCustomsInformationGeneral, CustomsInformation> {

		public PanelInformation(Customs device) {
			super(device, new PanelCustomsInformationGeneral(device), PanelCustomsInformationGeneral::reload, PanelCustomsInformationGeneral::edit);
		}
	}
}
