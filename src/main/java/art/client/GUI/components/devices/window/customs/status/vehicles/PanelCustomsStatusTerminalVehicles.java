package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.library.model.devices.rzeszow.customs.Customs;

/**
 * Status of the customs control: vehicles that reached the terminal of the border crossing.
 */
public class PanelCustomsStatusTerminalVehicles extends PanelCustomsStatusLastChangeVehicles {

	/**
	 * Constructor
	 * @param device Customs control
	 */
	public PanelCustomsStatusTerminalVehicles(Customs device) {
		super(device, true, "getTerminalVehiclesLastChange", "Terminal vehicles");
	}

	@Override
	protected String[] getColumns() {
		return new String[] { "Timestamp", "Parking", "Plate", "Length (m)", "Time to leave", "Time exit parking", "Time barrier 1", "Time barrier 2", "Access method", "Exit on time", "Priority", "Manual" };
	}
}
