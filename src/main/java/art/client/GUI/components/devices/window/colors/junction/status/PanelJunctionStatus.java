package art.client.GUI.components.devices.window.colors.junction.status;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.colors.junction.realtime.PanelJunctionRealtimeGroups;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.controller.M.M_Controller;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Estado de un cruce (controlador M): una pestaña por subcontrolador (estado general y plan en curso) y los grupos.
 */
public class PanelJunctionStatus extends ArticPanel {

	private M_Controller controller = null;
	private FlatTabbedPane flatTabbedPane = null;
	private List<PanelJunctionStatusSubcontrollerAll> lpanelSubcontroller = new ArrayList<PanelJunctionStatusSubcontrollerAll>();
	private PanelJunctionRealtimeGroups panelGroups = null;
	private FlatPanel panelSelected = null;

	public PanelJunctionStatus(M_Controller controller) {
		super();
		this.controller = controller;
		initialise();
	}

	/**
	 * Selecciona la primera pestaña (primer subcontrolador).
	 */
	public void selectPath1() {
		try {
			if (flatTabbedPane.getTabCount() > 0) flatTabbedPane.setSelectedIndex(0);
		} catch (Exception e) {
		}
	}

	@Override
	public void reload() {
		try {
			int subcontrollers = controller.getDeviceStatus().lsubcontroller.size();
			if (subcontrollers != lpanelSubcontroller.size()) {
				initialise();
			}
			if (panelGroups != null) panelGroups.reload();
		} catch (Exception e) {
		}
	}

	@Override
	public void timer() {
		for (PanelJunctionStatusSubcontrollerAll panel : lpanelSubcontroller) {
			panel.timer();
		}
		if (panelGroups != null) panelGroups.timer();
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

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void selection() {
		try {
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
			if (panelSelected != null) panelSelected.selection();
		} catch (Exception e) {
		}
	}

	@Override
	public void deselection() {
		try {
			if (panelSelected != null) panelSelected.deselection();
		} catch (Exception e) {
		}
	}

	private void initialise() {
		removeAll();
		lpanelSubcontroller.clear();
		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		try {
			int subcontrollers = controller.getDeviceStatus().lsubcontroller.size();
			for (int i = 0; i < subcontrollers; i++) {
				PanelJunctionStatusSubcontrollerAll panel = new PanelJunctionStatusSubcontrollerAll(controller, i);
				lpanelSubcontroller.add(panel);
				int number = i + 1;
				try {
					number = controller.getDeviceConfiguration().lsubcontroller.get(i).number;
				} catch (Exception e) {
				}
				flatTabbedPane.addTab(Shared.getMessage("Subcontroller") + " " + number, panel);
			}
		} catch (Exception e) {
		}
		panelGroups = new PanelJunctionRealtimeGroups(controller);
		flatTabbedPane.addTab(Shared.getMessage("Groups"), panelGroups);
		flatTabbedPane.addChangeListener(e -> {
			deselection();
			selection();
		});
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		revalidate();
	}
}
