package art.client.GUI.components.devices.window.vms.sos.configuration;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosInformation;

import java.awt.BorderLayout;

/**
 * Configuration of an SOS post: the kind (manufacturer protocol) of the post and its connection to the server
 */
public class PanelSosConfiguration extends ArticPanel {

	private final Sos sos;
	private FlatTableInput tableConfiguration = null;

	/**
	 * Constructor
	 * @param sos SOS post
	 */
	public PanelSosConfiguration(Sos sos) {
		this.sos = sos;
		initialise();
		reload();
	}

	private void initialise() {
		tableConfiguration = new FlatTableInput(200);
		tableConfiguration.addTitle(Shared.getMessage("Configuration"), 26);
		tableConfiguration.addTextField(Shared.getMessage("Type"), 22);
		tableConfiguration.addTextField(Shared.getMessage("Server address"), 22);
		tableConfiguration.addTextField(Shared.getMessage("Server port"), 22);
		tableConfiguration.addTextField(Shared.getMessage("Service"), 22);
		tableConfiguration.setEditable(false);

		setLayout(new BorderLayout());
		add(tableConfiguration.getScrollPane(), BorderLayout.CENTER);
	}

	@Override
	public void reload() {
		SosInformation information = sos.getDeviceInformation();
		if (information == null) {
			return;
		}
		tableConfiguration.setValue(Shared.getMessage("Type"), (information.type != null) ? information.type : "");
		tableConfiguration.setValue(Shared.getMessage("Server address"), (information.serverAddress != null) ? information.serverAddress : "");
		tableConfiguration.setValue(Shared.getMessage("Server port"), String.valueOf(information.serverPort));
		tableConfiguration.setValue(Shared.getMessage("Service"), (information.serverServiceName != null) ? information.serverServiceName : "");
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
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}
}
