package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.library.model.devices.rzeszow.customs.Customs;

/**
 * Status of the customs control: vehicles in transit between the parkings and the border.
 */
public class PanelCustomsStatusTransitVehicles extends PanelCustomsStatusLastChangeVehicles {

	/**
	 * Constructor
	 * @param device Customs control
	 */
	public PanelCustomsStatusTransitVehicles(Customs device) {
		super(device, true, "getTransitVehiclesLastChange", "Transit vehicles");
	}

	@Override
	protected String[] getColumns() {
		return new String[] { "Timestamp", "Parking", "Plate", "Length (m)", "Time to leave", "Time to leave real", "Time exit parking", "Time barrier 1", "Exit on time", "Priority", "Manual" };
	}
}
