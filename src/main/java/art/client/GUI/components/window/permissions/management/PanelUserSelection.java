package art.client.GUI.components.window.permissions.management;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.listener.RecordListener;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Selección de los usuarios de los que se importan los permisos: al aceptar se envían
 * los UserIdentification seleccionados (Object[]) al RecordListener
 */
public class PanelUserSelection extends ArticPanel {

	private final FlatTableVerticalFilter tableUsers = new FlatTableVerticalFilter();
	private RecordListener listener = null;

	public PanelUserSelection(ArticWindow window) {
		super(window);
		tableUsers.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Username"), "username", 1.0f, false, true, SwingConstants.LEFT));
		tableUsers.initialise();
		tableUsers.setEditable(false);
		tableUsers.allowEditing(false);
		tableUsers.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		FlatButton buttonAccept = new FlatButton(Shared.getMessage("&Accept"));
		buttonAccept.addActionListener(evt -> {
			Object[] selected = tableUsers.getSelectedData();
			if (listener != null && selected != null && selected.length > 0) {
				listener.record(selected);
			}
		});
		FlatPanel panelButtons = new FlatPanel();
		panelButtons.setLayout(new BorderLayout());
		panelButtons.setPreferredSize(new Dimension(0, 36));
		panelButtons.add(buttonAccept, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(new FlatTitle(Shared.getMessage("Import permissions from"), 26), BorderLayout.NORTH);
		add(tableUsers, BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);
		reload();
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	@Override
	public void reload() {
		try {
			ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
			tableUsers.tableData.setData(controller.getUsersIdentification(null));
			tableUsers.repaint();
		} catch (Exception ex) {
			Logger.getLogger(PanelUserSelection.class.getName()).log(Level.INFO, "", ex);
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
	}
}
