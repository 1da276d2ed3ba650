package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.library.model.devices.rzeszow.customs.Customs;

/**
 * Status of the customs control: vehicles waiting in the parkings of the customs control.
 */
public class PanelCustomsStatusParkingVehicles extends PanelCustomsStatusLastChangeVehicles {

	/**
	 * Constructor
	 * @param device Customs control
	 */
	public PanelCustomsStatusParkingVehicles(Customs device) {
		super(device, true, "getParkingVehiclesLastChange", "Parking vehicles");
	}

	@Override
	protected String[] getColumns() {
		return new String[] { "Timestamp", "Parking", "Plate", "Type", "Length (m)", "Time ticket", "Time to leave", "Time to leave real", "Priority", "Manual", "LPR" };
	}
}
