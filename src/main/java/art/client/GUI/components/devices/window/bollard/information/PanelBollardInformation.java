/*
 * Shows the bollard's polling interval, in seconds, in a one-field table that starts read-only.
 * The value comes from a cached BollardInformation. That cache is taken from the device at
 * construction and replaced by reload(BollardInformation), and reload writes it into the table.
 */
package art.client.GUI.components.devices.window.bollard.information;

import static art.client.models.Shared.getMessage;

import art.client.GUI.components.ArticPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.bollard.BollardInformation;

import java.awt.BorderLayout;

public class PanelBollardInformation extends ArticPanel {

	private final Device device;
	private BollardInformation information;
	private FlatTableInput tableDetailedInformation;

	public PanelBollardInformation(Device device) {
		this.device = device;
		this.information = (BollardInformation) device.getDeviceInformation();
		initialise();
	}

	private void initialise() {
		// Add titles
		tableDetailedInformation = new FlatTableInput(200);
		tableDetailedInformation.addTitle(getMessage("Detailed information"));
		// Starts at zero until reload supplies the device's polling value.
		tableDetailedInformation.addNumericTextField(getMessage("Polling"), 0d, 0d, 22);
		tableDetailedInformation.setMeasurementUnits(getMessage("Polling"), getMessage("seconds"), 75, 2);

		// Complete and revalidate
		tableDetailedInformation.setEditable(false);
		tableDetailedInformation.revalidate();
		tableDetailedInformation.repaint();

		setLayout(new BorderLayout());
		add(tableDetailedInformation.getScrollPane(), BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	public void reload(BollardInformation information) {
		this.information = information;
		this.reload();
	}

	@Override
	public void reload() {
		// A null cache is refilled from the device, so passing null to reload(BollardInformation)
		// rereads the device; if it is still null, the table keeps its previous value.
		if (information == null) {
			this.information = (BollardInformation) device.getDeviceInformation();
		}
		if (information != null) {
			tableDetailedInformation.setValue(getMessage("Polling"), information.polling);
		}
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
		// This is the only hook here that changes the table, making the polling field editable or
		// read-only.
		tableDetailedInformation.setEditable(value);
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}
}
