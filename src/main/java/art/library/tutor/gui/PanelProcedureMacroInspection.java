package art.library.tutor.gui;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.DeviceMacro;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.SwingConstants;

/**
 * Inspección de la macro de una acción ejecutada: sus órdenes y la tabla de resultados del envío
 */
public class PanelProcedureMacroInspection extends JDialog {

	public PanelProcedureMacroInspection(DeviceMacro macro, FlatTableVerticalFilter tableResults) {
		super();
		setTitle(Shared.getMessage("Macro") + " " + macro.name);
		FlatTableVerticalFilter tableCommands = new FlatTableVerticalFilter();
		tableCommands.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"), "deviceIdentifier", 0.4f, false, true, SwingConstants.LEFT));
		tableCommands.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Action"), "getActionName", 0.6f, false, true, SwingConstants.LEFT));
		tableCommands.initialise();
		tableCommands.setEditable(false);
		tableCommands.allowEditing(false);
		tableCommands.tableData.setData(macro.lcommand);

		FlatPanel panelCommands = new FlatPanel();
		panelCommands.setLayout(new BorderLayout());
		panelCommands.add(new FlatTitle(Shared.getMessage("Commands"), 26), BorderLayout.NORTH);
		panelCommands.add(tableCommands, BorderLayout.CENTER);
		FlatPanel panelResults = new FlatPanel();
		panelResults.setLayout(new BorderLayout());
		panelResults.add(new FlatTitle(Shared.getMessage("Results"), 26), BorderLayout.NORTH);
		panelResults.add(tableResults, BorderLayout.CENTER);
		FlatSplitPane split = new FlatSplitPane(0);
		split.setTopComponent(panelCommands);
		split.setBottomComponent(panelResults);
		split.setDividerLocation(0.5d);
		setContentPane(split);
		setSize(new Dimension(640, 480));
		setVisible(true);
	}
}
