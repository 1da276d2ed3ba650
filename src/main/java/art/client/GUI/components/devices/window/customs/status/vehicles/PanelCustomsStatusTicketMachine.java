package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.library.model.devices.rzeszow.customs.Customs;

/**
 * Status of the customs control: vehicles registered at the ticket machines of the customs control (tickets issued).
 */
public class PanelCustomsStatusTicketMachine extends PanelCustomsStatusLastChangeVehicles {

	/**
	 * Constructor
	 * @param device Customs control
	 * @param showAnprImage True to show the image of the plate recognition of the selected vehicle
	 */
	public PanelCustomsStatusTicketMachine(Customs device, boolean showAnprImage) {
		super(device, showAnprImage, "getTicketMachineVehiclesLastChange", "Ticket machines");
	}

	@Override
	protected String[] getColumns() {
		return new String[] { "Timestamp", "Parking", "Plate", "Type", "Length (m)", "Lane", "Time ticket", "Time to leave", "Priority", "Manual", "LPR" };
	}
}
