package art.client.GUI.components.devices.window.signalsboard.historical;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.library.model.devices.Device;

import java.awt.BorderLayout;

/**
 * Historical of a signals board: the history of the changes of the board and of its signals
 */
public class PanelSignalsBoardHistorical extends ArticPanel {

	private final PanelDeviceHistory panelDeviceHistory;

	/**
	 * Constructor
	 * @param device Signals board
	 */
	public PanelSignalsBoardHistorical(Device device) {
		panelDeviceHistory = new PanelDeviceHistory(device);
		setLayout(new BorderLayout());
		add(panelDeviceHistory, BorderLayout.CENTER);
	}

	@Override
	public void reload() {
		panelDeviceHistory.reload();
	}

	@Override
	public void grants() {
		panelDeviceHistory.grants();
	}

	@Override
	public void help() {
		panelDeviceHistory.help();
	}

	@Override
	public void timer() {
		panelDeviceHistory.timer();
	}

	@Override
	public void print() {
		panelDeviceHistory.print();
	}

	@Override
	public void edit(boolean value) {
		panelDeviceHistory.edit(value);
	}

	@Override
	public void selection() {
		panelDeviceHistory.selection();
	}

	@Override
	public void deselection() {
		panelDeviceHistory.deselection();
	}
}
