/*
 * Holds a tabbed pane that starts with no tabs and forwards each timer tick to every tab, treating
 * each one as a PanelJunctionStatusSubcontrollerAll. reload reads the device status and ignores
 * both the result and any exception.
 */
package art.client.GUI.components.devices.window.colors.rtz.status.tabs;

import art.client.GUI.components.devices.window.colors.junction.status.PanelJunctionStatusSubcontrollerAll;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;

import java.awt.BorderLayout;

public class PanelRTZ32StatusSubcontrollers extends FlatPanel {

	private RTZ32_Controller controller = null;
	private FlatTabbedPane flatTabbedPane1 = null;

	
	public PanelRTZ32StatusSubcontrollers(RTZ32_Controller controller) {
		super();
		this.controller = controller;
		initialise();
		reload();
	}

	public void timer() {
		PanelJunctionStatusSubcontrollerAll panelJunctionStatusSubcontroller;
		try {
			for (int i = 0; i <flatTabbedPane1.getTabCount(); i++) {
				// A tab of another type throws ClassCastException, which ends the loop, so later
				// tabs miss this tick.
				panelJunctionStatusSubcontroller = (PanelJunctionStatusSubcontrollerAll) flatTabbedPane1.getComponentAt(i);
				panelJunctionStatusSubcontroller.timer();
			}
		} catch (Exception e) {
		}

	}

	public void reload() {
		try {
			controller.getDeviceStatus();
		} catch (Exception e) {
		}
	}

	private void initialise() {
		try {
			flatTabbedPane1 = new FlatTabbedPane();
			flatTabbedPane1.allowTitleChange(false);

			setLayout(new BorderLayout());
			add(flatTabbedPane1, BorderLayout.CENTER);

		} catch (Exception e) {
		}
	}

}
