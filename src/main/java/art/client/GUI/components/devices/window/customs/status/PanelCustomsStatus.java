package art.client.GUI.components.devices.window.customs.status;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.rzeszow.customs.Customs;

import javax.swing.SwingUtilities;

/**
 * Base of the status panels of a customs control: a tabbed pane of status panels that are reloaded and
 * refreshed with the customs device of the window.
 */
public abstract class PanelCustomsStatus extends ArticPanel {

	/**
	 * Tabs of the status
	 */
	protected FlatTabbedPane flatTabbedPane = null;

	/**
	 * Tab selected
	 */
	protected FlatPanel panelSelected = null;

	/**
	 * Build the tabs
	 */
	protected abstract void initialise();

	/**
	 * Reload the panels with the device
	 * @param device Customs control (null keeps the current one)
	 */
	public abstract void reload(Customs device);

	/**
	 * Refresh the panels
	 * @param device Customs control (null keeps the current one)
	 */
	public abstract void timer(Customs device);

	/**
	 * @return The customs control of the window holding the panel, null if none
	 */
	protected Customs getCustoms() {
		try {
			Object root = SwingUtilities.getRoot(this);
			if (root instanceof DeviceWindow && ((DeviceWindow) root).getDevice() instanceof Customs) {
				return (Customs) ((DeviceWindow) root).getDevice();
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public void reload() {
		reload(getCustoms());
	}

	@Override
	public void timer() {
		timer(getCustoms());
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void print() {
	}
}
