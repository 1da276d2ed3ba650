package art.client.GUI.components.window.scheduleprocedure;

import art.client.GUI.components.window.ArticWindow;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.SwingConstants;

/**
 * Procedimientos programados manuales pendientes: aceptar o rechazar su ejecución
 */
public class WindowScheduleProcedureView extends ArticWindow {

	private final FlatTableVerticalFilter tableTasks = new FlatTableVerticalFilter();

	public WindowScheduleProcedureView() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/schedule.png"));
		setTitle(Shared.getMessage("Schedule viewer"));
		FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(evt -> reload());
		addButtonMenu(buttonReload);

		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.2f, false, true, SwingConstants.LEFT));
		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "description", 0.3f, false, true, SwingConstants.LEFT));
		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Procedure"), "procedureName", 0.2f, false, true, SwingConstants.LEFT));
		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Start"), "timestampStart", 0.15f, false, true, SwingConstants.LEFT));
		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("End"), "timestampEnd", 0.15f, false, true, SwingConstants.LEFT));
		tableTasks.initialise();
		tableTasks.setEditable(false);
		tableTasks.allowEditing(false);

		FlatButton buttonAccept = new FlatButton(Shared.getMessage("&Accept"));
		buttonAccept.addActionListener(evt -> setState(true));
		FlatButton buttonReject = new FlatButton(Shared.getMessage("&Reject"));
		buttonReject.addActionListener(evt -> setState(false));
		FlatPanel panelButtons = new FlatPanel();
		panelButtons.setLayout(new GridLayout(1, 2));
		panelButtons.setPreferredSize(new Dimension(0, 36));
		panelButtons.add(buttonAccept);
		panelButtons.add(buttonReject);

		FlatPanel panel = new FlatPanel(new BorderLayout());
		panel.add(tableTasks, BorderLayout.CENTER);
		panel.add(panelButtons, BorderLayout.SOUTH);
		setContent(panel);
		reload();
	}

	private void setState(boolean accepted) {
		Object[] selected = tableTasks.getSelectedData();
		if (selected == null || selected.length == 0) {
			return;
		}
		try {
			for (Object obj : selected) {
				InvokesTransactions.setScheduledProcedureState((ScheduledTask) obj, accepted);
			}
			reload();
		} catch (Exception ex) {
			FlatDialog.showDialog(this, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
		}
	}

	@Override
	public void reload() {
		super.reload();
		try {
			tableTasks.tableData.setData(InvokesTransactions.getScheduledProceduresManual());
		} catch (Exception e) {
			tableTasks.tableData.clearData();
		}
		tableTasks.repaint();
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void help() {
	}
}
