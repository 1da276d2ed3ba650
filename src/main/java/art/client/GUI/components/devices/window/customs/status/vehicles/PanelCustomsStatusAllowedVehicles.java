package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.library.model.devices.rzeszow.customs.Customs;

/**
 * Status of the customs control: vehicles allowed to leave the parkings towards the border.
 */
public class PanelCustomsStatusAllowedVehicles extends PanelCustomsStatusLastChangeVehicles {

	/**
	 * Constructor
	 * @param device Customs control
	 */
	public PanelCustomsStatusAllowedVehicles(Customs device) {
		super(device, true, "getAllowedVehiclesLastChange", "Allowed vehicles");
	}

	@Override
	protected String[] getColumns() {
		return new String[] { "Timestamp", "Parking", "Plate", "Length (m)", "Time ticket", "Time to leave", "Time to leave real", "Time exit parking", "Exit on time", "Priority", "Manual" };
	}
}
