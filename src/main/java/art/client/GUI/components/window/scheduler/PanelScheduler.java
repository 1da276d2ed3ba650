package art.client.GUI.components.window.scheduler;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.scheduler.ScheduledTask;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingConstants;

/**
 * Editor de las tareas programadas (ScheduledTask): lista, alta, modificación y borrado
 */
public class PanelScheduler extends ArticPanel {

	private final FlatTableVerticalFilter tableTasks = new FlatTableVerticalFilter();
	private final Set<ScheduledTask> lChanged = new LinkedHashSet<>();
	private final FlatButton buttonNew = new FlatButton(Shared.getMessage("&New"));
	private final FlatButton buttonDelete = new FlatButton(Shared.getMessage("&Delete"));
	private final FlatButton buttonSave = new FlatButton(Shared.getMessage("&Save"));

	public PanelScheduler(WindowScheduler window) {
		super(window);
		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Folder"), "folder", 0.1f, true, true, SwingConstants.LEFT));
		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.15f, true, true, SwingConstants.LEFT));
		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "description", 0.15f, true, true, SwingConstants.LEFT));
		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Procedure folder"), "procedureFolder", 0.1f, true, true, SwingConstants.LEFT));
		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Procedure"), "procedureName", 0.15f, true, true, SwingConstants.LEFT));
		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Start"), "timestampStart", 0.1f, true, true, SwingConstants.LEFT));
		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("End"), "timestampEnd", 0.1f, true, true, SwingConstants.LEFT));
		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Period (ms)"), "period", 0.1f, true, true, SwingConstants.RIGHT));
		tableTasks.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Manual"), "manual", 0.05f, true, true, SwingConstants.CENTER));
		tableTasks.initialise();
		tableTasks.addFlatTableListener(new MyFlatTableListener());

		buttonNew.addActionListener(evt -> {
			ScheduledTask task = new ScheduledTask();
			task.name = Shared.getMessage("New task");
			task.timestampStart = System.currentTimeMillis();
			tableTasks.tableData.addData(task);
			lChanged.add(task);
			tableTasks.repaint();
		});
		buttonDelete.addActionListener(evt -> delete());
		buttonSave.addActionListener(evt -> save());

		FlatPanel panelButtons = new FlatPanel();
		panelButtons.setLayout(new GridLayout(1, 3));
		panelButtons.setPreferredSize(new Dimension(0, 36));
		panelButtons.add(buttonNew);
		panelButtons.add(buttonDelete);
		panelButtons.add(buttonSave);

		setLayout(new BorderLayout());
		add(tableTasks, BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);
		edit(false);
		reload();
	}

	public boolean hasChanges() {
		return !lChanged.isEmpty();
	}

	public void clearChanges() {
		lChanged.clear();
		reload();
	}

	private void save() {
		try {
			for (ScheduledTask task : new ArrayList<>(lChanged)) {
				if (!InvokesTransactions.isScheduledProcedureValid(task, task.timestampStart)) {
					throw new Exception(Shared.getMessage("The scheduled task is not valid") + ": " + task.name);
				}
				InvokesTransactions.addScheduledTask(task);
				lChanged.remove(task);
			}
			reload();
		} catch (Exception ex) {
			FlatDialog.showDialog(window, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
		}
	}

	private void delete() {
		Object[] selected = tableTasks.getSelectedData();
		if (selected == null || selected.length == 0) {
			return;
		}
		if (FlatDialog.showDialog(window, Shared.getMessage("Confirm"), Shared.getMessage("Do you want to delete the selected tasks?"), true, (byte) 1) != 0) {
			return;
		}
		try {
			List<ScheduledTask> lTasks = new ArrayList<>();
			for (Object obj : selected) {
				lTasks.add((ScheduledTask) obj);
				lChanged.remove(obj);
			}
			InvokesTransactions.removeScheduledTask(lTasks.toArray(new ScheduledTask[0]));
			reload();
		} catch (Exception ex) {
			FlatDialog.showDialog(window, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
		}
	}

	@Override
	public void reload() {
		try {
			List<ScheduledTask> lTasks = new ArrayList<>();
			// Las tareas de todas las carpetas (la raíz "" con sus subcarpetas)
			for (ScheduledTask summary : InvokesTransactions.getScheduledTasksSummary("")) {
				ScheduledTask task = InvokesTransactions.getScheduledTask(summary.name, summary.folder);
				lTasks.add(task != null ? task : summary);
			}
			lTasks.addAll(lChanged.stream().filter(t -> !lTasks.contains(t)).toList());
			tableTasks.tableData.setData(lTasks);
			tableTasks.repaint();
		} catch (Exception e) {
		}
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
		tableTasks.setEditable(value);
		buttonNew.setEnabled(value);
		buttonDelete.setEnabled(value);
		buttonSave.setEnabled(value);
	}

	private class MyFlatTableListener extends FlatTableListener {
		@Override
		public void modified(Object object) {
			if (object instanceof ScheduledTask) {
				lChanged.add((ScheduledTask) object);
			}
		}

		@Override
		public void doubleClick(Object[] objects) {
		}

		@Override
		public void selection(Object[] objects) {
		}

		@Override
		public void add(int index) {
		}

		@Override
		public void delete(Object[] objects, KeyEvent evt) {
		}

		@Override
		public void button(Object source, Object[] objects) {
		}
	}
}
