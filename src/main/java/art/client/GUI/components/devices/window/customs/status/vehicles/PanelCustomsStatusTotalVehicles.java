package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.library.model.devices.rzeszow.customs.Customs;

/**
 * Status of the customs control: all the vehicles registered by the customs control, with the last action on each one.
 */
public class PanelCustomsStatusTotalVehicles extends PanelCustomsStatusLastChangeVehicles {

	/**
	 * Constructor
	 * @param device Customs control
	 */
	public PanelCustomsStatusTotalVehicles(Customs device) {
		super(device, true, "getTotalVehiclesLastChange", "Registered vehicles");
	}

	@Override
	protected String[] getColumns() {
		return new String[] { "Timestamp", "Parking", "Plate", "Type", "Length (m)", "Lane", "Action", "Time ticket", "Time to leave", "Time exit parking", "Priority", "Manual", "LPR" };
	}
}
