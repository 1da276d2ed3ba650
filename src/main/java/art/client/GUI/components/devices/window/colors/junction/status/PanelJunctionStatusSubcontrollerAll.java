package art.client.GUI.components.devices.window.colors.junction.status;

import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationSubcontrollerPlan;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.SwingConstants;

/**
 * Estado de un subcontrolador: estado general y diagrama del plan en curso.
 */
public class PanelJunctionStatusSubcontrollerAll extends FlatPanel {

	private M_Controller controller = null;
	private int subcontrollerNumber = 0;
	private PanelJunctionStatusSubcontrollerGeneral2 panelGeneral = null;
	private PanelConfigurationSubcontrollerPlan panelPlan = null;
	private FlatPanel panelContent = null;
	private int currentPlan = Integer.MIN_VALUE;

	public PanelJunctionStatusSubcontrollerAll(M_Controller controller, int subcontrollerNumber) {
		super();
		this.controller = controller;
		this.subcontrollerNumber = subcontrollerNumber;
		initialise();
		timer();
	}

	public void timer() {
		try {
			panelGeneral.reload();
			M_ControllerStatusSubcontroller status = controller.getDeviceStatus().lsubcontroller.get(subcontrollerNumber);
			if (status.plan != currentPlan) {
				currentPlan = status.plan;
				showPlan(currentPlan);
			}
			if (panelPlan != null) panelPlan.timer(-1, -1);
		} catch (Exception e) {
		}
	}

	private void showPlan(int number) {
		panelContent.removeAll();
		panelPlan = null;
		try {
			M_ControllerConfiguration configuration = controller.getDeviceConfiguration();
			M_SubcontrollerConfiguration subcontroller = configuration.lsubcontroller.get(subcontrollerNumber);
			if (subcontroller.lsytetecPlan.isEmpty()) subcontroller.toSytetec();
			ALUVISA_Plan plan = subcontroller.getPlan(number);
			if (plan != null) {
				panelPlan = new PanelConfigurationSubcontrollerPlan(configuration, subcontroller, plan);
				panelContent.add(panelPlan, BorderLayout.CENTER);
			}
		} catch (Exception e) {
		}
		if (panelPlan == null) {
			FlatLabel label = new FlatLabel();
			label.setText(Shared.getMessage("No plan in execution"));
			label.setHorizontalAlignment(SwingConstants.CENTER);
			panelContent.add(label, BorderLayout.CENTER);
		}
		panelContent.revalidate();
		panelContent.repaint();
	}

	private void initialise() {
		panelGeneral = new PanelJunctionStatusSubcontrollerGeneral2(controller, subcontrollerNumber);

		FlatPanel panelTitle = new FlatPanel();
		panelTitle.setLayout(new BorderLayout());
		panelTitle.add(new FlatTitle(Shared.getMessage("General status"), 28), BorderLayout.NORTH);
		panelTitle.add(panelGeneral.getScrollPane(), BorderLayout.CENTER);
		panelTitle.setPreferredSize(new Dimension(0, panelGeneral.getDimensionHeight() + 1 + 30));
		panelTitle.setRaisedBorder(0, 0, 1, 0);

		panelContent = new FlatPanel();
		panelContent.setLayout(new BorderLayout());
		panelContent.getLook().opaque = true;
		panelContent.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");

		setLayout(new BorderLayout());
		add(panelTitle, BorderLayout.NORTH);
		add(panelContent, BorderLayout.CENTER);
	}
}
