/*
 * Lays out a subcontroller view for one controller and subcontroller number. It places a titled
 * "General status" header above an opaque content area painted in the look's content background
 * colour. timer asks the general status panel to reload when one is present, and its catch hands a
 * tick of (-1, -1) to the plan configuration panel. The constructor runs initialise before reload,
 * so panelContent exists by the time reload's catch could clear it.
 */
package art.client.GUI.components.devices.window.colors.rtz.status.tabs;

import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationSubcontrollerPlan;
import art.client.GUI.components.devices.window.colors.junction.status.PanelJunctionStatusSubcontrollerGeneral2;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelRTZ32StatusSubcontrollerPlan extends FlatPanel {

	private RTZ32_Controller controller = null;
	private int subcontrollerNumber = 0;

	private FlatTableInput table1 = null;
	@SuppressWarnings("unused")
	private FlatTableInput table2 = null;

	private FlatPanel panelContent = null;
	
	private PanelJunctionStatusSubcontrollerGeneral2 panelJunctionStatusSubcontrollerGeneral = null;
	private PanelConfigurationSubcontrollerPlan panelConfigurationSubcontrollerPlan = null;

	private ALUVISA_Plan currentPlan = null;

	public PanelRTZ32StatusSubcontrollerPlan(RTZ32_Controller controller, int subcontrollerNumber) {
		super();
		this.controller = controller;
		this.subcontrollerNumber = subcontrollerNumber;
		initialise();
		reload();
	}

	/**
	 * Any exception from the general panel's reload is caught here and, if the plan configuration
	 * panel exists, turned into a timer call on that panel instead.
	 */
	public void timer() {
		try {
			if (panelJunctionStatusSubcontrollerGeneral != null) {
				panelJunctionStatusSubcontrollerGeneral.reload();
			}
			if (panelConfigurationSubcontrollerPlan != null) {
			}
		} catch (Exception e) {
			if (panelConfigurationSubcontrollerPlan != null) {
				panelConfigurationSubcontrollerPlan.timer(-1, -1);
			}
		}

	}

	public void reload() {
		try {
			@SuppressWarnings("unused")
			Object controllerStatus = null;
		} catch (Exception e) {
			panelContent.removeAll();
		}
	}

	private void initialise() {

		// An exception anywhere below is dropped, leaving the panel with only the components added
		// before it.
		try {
			FlatPanel panelTitle = new FlatPanel();
			panelTitle.setMinimumSize(new Dimension(0, 0));
			panelTitle.setPreferredSize(new Dimension(0, 0));
			panelTitle.setLayout(new BorderLayout());
			panelTitle.add(new FlatTitle(Shared.getMessage("General status"), 28), BorderLayout.NORTH);
			// The header grows to the general panel's height plus 31 only when that panel exists;
			// otherwise it keeps the zero preferred size set above.
			if (panelJunctionStatusSubcontrollerGeneral != null) {
				panelTitle.setPreferredSize(new Dimension(0, panelJunctionStatusSubcontrollerGeneral.getDimensionHeight() + 1 + 30));
			}
			panelTitle.setRaisedBorder(0, 0, 1, 0);

			panelContent = new FlatPanel();
			panelContent.setLayout(new BorderLayout());
			panelContent.setMinimumSize(new Dimension(0, 0));
			panelContent.setPreferredSize(new Dimension(0, 0));
			panelContent.getLook().opaque = true;
			panelContent.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
			panelContent.setRaisedBorder(1, 0, 0, 0);
			panelContent.revalidate();

			setLayout(new BorderLayout());
			add(panelTitle, BorderLayout.NORTH);
			add(panelContent, BorderLayout.CENTER);

		} catch (Exception e) {
		}
	}
}
