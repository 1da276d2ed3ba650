package art.client.GUI.components.devices.window.colors.junction.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;

/**
 * Estado general de un subcontrolador: modos de colores, funcionamiento, coordinacion y seleccion de plan, plan en curso,
 * modo centralizado, emergencia y control de usuario.
 */
public class PanelJunctionStatusSubcontrollerGeneral2 extends FlatTableInput {

	private M_Controller controller = null;
	private int subcontrollerNumber = 0;

	public PanelJunctionStatusSubcontrollerGeneral2(M_Controller controller, int subcontrollerNumber) {
		super(180);
		this.controller = controller;
		this.subcontrollerNumber = subcontrollerNumber;
		initialise();
		reload();
	}

	private M_ControllerStatusSubcontroller getStatus() {
		try {
			return controller.getDeviceStatus().lsubcontroller.get(subcontrollerNumber);
		} catch (Exception e) {
			return null;
		}
	}

	public void reload() {
		M_ControllerStatusSubcontroller status = getStatus();
		if (status == null) {
			for (String name : getComponentsNames()) setValue(name, "");
			return;
		}
		setValue(Shared.getMessage("Colors mode"), Shared.getMessage(status.getMessageColorsMode()));
		setValue(Shared.getMessage("Operation mode"), Shared.getMessage(status.getMessageOperationMode()));
		setValue(Shared.getMessage("Coordination mode"), Shared.getMessage(status.getMessageCoordinationMode()));
		setValue(Shared.getMessage("Plan selection"), Shared.getMessage(status.getMessagePlanSelection()));
		setValue(Shared.getMessage("Plan"), status.plan >= 0 ? String.valueOf(status.plan) : "");
		setValue(Shared.getMessage("Centralized mode"), Shared.getMessage(status.centralizedMode != 0 ? "Yes" : "No"));
		setValue(Shared.getMessage("Emergency"), Shared.getMessage(status.emergency != 0 ? "Yes" : "No"));
		setValue(Shared.getMessage("User control plan"), Shared.getMessage(status.userControlPlan != 0 ? "Yes" : "No"));
		setValue(Shared.getMessage("User control manual"), Shared.getMessage(status.userControlManual != 0 ? "Yes" : "No"));
		repaint();
	}

	private void initialise() {
		addTextField(Shared.getMessage("Colors mode"), 24);
		addTextField(Shared.getMessage("Operation mode"), 24);
		addTextField(Shared.getMessage("Coordination mode"), 24);
		addTextField(Shared.getMessage("Plan selection"), 24);
		addTextField(Shared.getMessage("Plan"), 24);
		addTextField(Shared.getMessage("Centralized mode"), 24);
		addTextField(Shared.getMessage("Emergency"), 24);
		addTextField(Shared.getMessage("User control plan"), 24);
		addTextField(Shared.getMessage("User control manual"), 24);
		revalidate();
		setEditable(false);
	}
}
