package art.client.GUI.components.devices.window.colors.junction.actions;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerCommands;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;
import art.library.model.devices.colors.controller.M.configuration.M_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Forzado de un plan personalizado (commands.recordablePlan): estructura, desfase y tiempos de las fases,
 * partiendo de una copia de un plan de la configuracion.
 */
public class PanelJunctionCommandsCustomPlan extends FlatPanel {

	private M_Controller controller = null;
	private M_ControllerCommands commands = null;
	private FlatTableInput table1 = null;
	private FlatTable table2 = null;

	public PanelJunctionCommandsCustomPlan(M_Controller controller, M_ControllerCommands commands) {
		this.controller = controller;
		this.commands = commands;
		if (commands.recordablePlan == null) {
			commands.recordablePlan = getInitialPlan();
		}
		initialise();
	}

	private M_Plan getInitialPlan() {
		try {
			M_SubcontrollerConfiguration subcontroller = controller.getDeviceConfiguration().getSubcontroller();
			if (!subcontroller.lplan.isEmpty()) {
				return (M_Plan) Serialization.clone(subcontroller.lplan.get(0));
			}
		} catch (Exception e) {
		}
		return new M_Plan();
	}

	private void addPhase() {
		ALUVISA_Phase phase = new ALUVISA_Phase();
		for (ALUVISA_Phase current : commands.recordablePlan.lphase) phase.number = Math.max(phase.number, current.number);
		phase.number++;
		commands.recordablePlan.lphase.add(phase);
		table2.tableData.setData(commands.recordablePlan.lphase);
		table2.repaint();
	}

	private void removePhase() {
		try {
			int row = table2.table.getSelectedRow();
			if (row < 0) return;
			Object selected = table2.tableData.getData(table2.table.convertRowIndexToModel(row));
			commands.recordablePlan.lphase.remove(selected);
			table2.tableData.setData(commands.recordablePlan.lphase);
			table2.repaint();
		} catch (Exception e) {
		}
	}

	private void initialise() {
		M_Plan plan = commands.recordablePlan;

		table1 = new FlatTableInput(200);
		table1.addNumericTextField(Shared.getMessage("Plan"), 0, 255, 26);
		table1.setValue(Shared.getMessage("Plan"), plan.number);
		table1.setField(Shared.getMessage("Plan"), plan, "number");
		table1.addNumericTextField(Shared.getMessage("Structure"), 0, 255, 26);
		table1.setValue(Shared.getMessage("Structure"), plan.structure);
		table1.setField(Shared.getMessage("Structure"), plan, "structure");
		table1.addNumericTextField(Shared.getMessage("Offset"), 0, 255, 26);
		table1.setValue(Shared.getMessage("Offset"), plan.offset);
		table1.setField(Shared.getMessage("Offset"), plan, "offset");
		table1.setEditable(true);
		table1.revalidate();

		table2 = new FlatTable("table");
		table2.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Phase"), "number", 0.2f, true, true, SwingConstants.CENTER));
		table2.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Type"), "type", 0.2f, true, true, SwingConstants.CENTER));
		table2.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Minimum time"), "minimumTime", 0.2f, true, true, SwingConstants.CENTER));
		table2.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Maximum time"), "maximumTime", 0.2f, true, true, SwingConstants.CENTER));
		table2.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Extension time"), "extensionTime", 0.2f, true, true, SwingConstants.CENTER));
		table2.initialise();
		table2.getLook().colorBackground = FlatGUI.lookDesign.getColor("panel.color.background");
		table2.revalidate();
		table2.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table2.allowEditing(true);
		table2.setEditable(true);
		table2.tableData.setData(plan.lphase);

		FlatButton buttonAdd = new FlatButton(Shared.getMessage("Add phase"));
		buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth() + 16, 26));
		buttonAdd.addActionListener(e -> addPhase());
		FlatButton buttonRemove = new FlatButton(Shared.getMessage("Remove phase"));
		buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth() + 16, 26));
		buttonRemove.addActionListener(e -> removePhase());
		FlatPanel panelButtons = new FlatPanel();
		panelButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
		panelButtons.add(buttonAdd);
		panelButtons.add(buttonRemove);

		FlatPanel panelPhases = new FlatPanel();
		panelPhases.setLayout(new BorderLayout());
		panelPhases.add(panelButtons, BorderLayout.NORTH);
		panelPhases.add(table2, BorderLayout.CENTER);

		table1.getScrollPane().setPreferredSize(new Dimension(0, table1.getDimensionHeight() + 2));
		setLayout(new BorderLayout());
		add(table1.getScrollPane(), BorderLayout.NORTH);
		add(panelPhases, BorderLayout.CENTER);
	}
}
