package art.client.GUI.components.devices.window.colors.junction.actions;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerCommands;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;

import java.awt.BorderLayout;

/**
 * Forzado de un plan existente: seleccion del plan de la configuracion del subcontrolador (commands.localPlan).
 */
public class PanelJunctionCommandsExistingPlan extends FlatPanel {

	private M_Controller controller = null;
	private M_ControllerCommands commands = null;
	private FlatTableInput table1 = null;
	private String[] plans = new String[0];

	public PanelJunctionCommandsExistingPlan(M_Controller controller, M_ControllerCommands commands) {
		this.controller = controller;
		this.commands = commands;
		initialise();
	}

	private void initialise() {
		try {
			M_SubcontrollerConfiguration subcontroller = controller.getDeviceConfiguration().getSubcontroller();
			plans = subcontroller.getPlansNumbers();
		} catch (Exception e) {
			plans = new String[0];
		}

		table1 = new FlatTableInput(200);
		table1.addComboBox(Shared.getMessage("Plan"), plans, 26);
		table1.setEditable(true);
		final FlatComboBox combo = (FlatComboBox) table1.getComponentValue(Shared.getMessage("Plan"));
		int index = -1;
		for (int i = 0; i < plans.length; i++) {
			if (plans[i].equals(String.valueOf(commands.localPlan))) index = i;
		}
		if (index < 0 && plans.length > 0) index = 0;
		if (index >= 0) {
			table1.setValueIndex(Shared.getMessage("Plan"), index);
			commands.localPlan = Integer.parseInt(plans[index]);
		}
		combo.addActionListener(e -> {
			try {
				commands.localPlan = Integer.parseInt(plans[combo.getSelectedIndex()]);
			} catch (Exception ex) {
			}
		});
		table1.revalidate();

		setLayout(new BorderLayout());
		add(table1.getScrollPane(), BorderLayout.CENTER);
	}
}
