package art.library.tutor.gui;

import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.tutor.Procedure;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Editor de procedimientos: lista de los procedimientos del servidor (doble clic abre), una pestaña por
 * procedimiento abierto; nuevo, guardar y borrar
 */
public class PanelProcedureEditor extends FlatPanel {

	private final FlatTableVerticalFilter tableProcedures = new FlatTableVerticalFilter();
	private final FlatTabbedPane tabbedProcedures = new FlatTabbedPane();
	private final List<PanelProcedureEditorProcedure> lPanelsProcedureEditorProcedure = new ArrayList<>();
	private final List<Procedure> lProcedures = new ArrayList<>();
	private final FlatPanel panelButtons = new FlatPanel();
	private boolean editing = false;

	public PanelProcedureEditor() {
		this(new ArrayList<>());
	}

	public PanelProcedureEditor(ArrayList<Procedure> lProcedures) {
		super();
		if (lProcedures != null) {
			this.lProcedures.addAll(lProcedures);
		}
		tableProcedures.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Folder"), "folder", 0.4f, false, true, SwingConstants.LEFT));
		tableProcedures.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Procedure"), "name", 0.6f, false, true, SwingConstants.LEFT));
		tableProcedures.initialise();
		tableProcedures.setEditable(false);
		tableProcedures.allowEditing(false);
		tableProcedures.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableProcedures.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelectionDoubleClick(objects -> {
		}, objects -> {
			if (objects != null && objects.length > 0) {
				Procedure procedure = (Procedure) objects[0];
				openProcedure(procedure.folder, procedure.name);
			}
		}));

		FlatButton buttonNew = new FlatButton(Shared.getMessage("&New"));
		buttonNew.addActionListener(evt -> newProcedure());
		FlatButton buttonSave = new FlatButton(Shared.getMessage("&Save"));
		buttonSave.addActionListener(evt -> saveProcedure());
		FlatButton buttonDelete = new FlatButton(Shared.getMessage("&Delete"));
		buttonDelete.addActionListener(evt -> deleteProcedure());
		panelButtons.setLayout(new GridLayout(1, 3));
		panelButtons.setPreferredSize(new Dimension(0, 36));
		panelButtons.add(buttonNew);
		panelButtons.add(buttonSave);
		panelButtons.add(buttonDelete);
		panelButtons.setVisible(false);

		FlatPanel panelLeft = new FlatPanel();
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(tableProcedures, BorderLayout.CENTER);
		panelLeft.add(panelButtons, BorderLayout.SOUTH);
		FlatSplitPane split = new FlatSplitPane(1);
		split.setLeftComponent(panelLeft);
		split.setRightComponent(tabbedProcedures);
		split.setDividerLocation(0.2d);
		split.setOneTouchExpandable();
		setLayout(new BorderLayout());
		add(split, BorderLayout.CENTER);
		reload();
	}

	public List<PanelProcedureEditorProcedure> getlPanelsProcedureEditorProcedure() {
		return lPanelsProcedureEditorProcedure;
	}

	/**
	 * Abre una pestaña por cada procedimiento recibido
	 */
	public void loadProcedures() {
		for (Procedure procedure : lProcedures) {
			addTab(procedure);
		}
	}

	public void openProcedure(String folder, String name) {
		try {
			Procedure procedure = InvokesTransactions.getProcedure(name, folder);
			if (procedure != null) {
				addTab(procedure);
			}
		} catch (Exception ex) {
			FlatDialog.showDialog(null, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
		}
	}

	private void addTab(Procedure procedure) {
		PanelProcedureEditorProcedure panel = new PanelProcedureEditorProcedure(this, procedure);
		panel.edit(editing);
		lPanelsProcedureEditorProcedure.add(panel);
		tabbedProcedures.addTab(procedure.name, panel);
		tabbedProcedures.setSelectedComponent(panel);
	}

	private PanelProcedureEditorProcedure getSelectedPanel() {
		return (PanelProcedureEditorProcedure) tabbedProcedures.getSelectedComponent();
	}

	private void newProcedure() {
		String name = JOptionPane.showInputDialog(this, Shared.getMessage("Procedure name"));
		if (name == null || name.isEmpty()) {
			return;
		}
		Procedure procedure = new Procedure();
		procedure.name = name;
		addTab(procedure);
	}

	private void saveProcedure() {
		PanelProcedureEditorProcedure panel = getSelectedPanel();
		if (panel == null) {
			return;
		}
		try {
			InvokesTransactions.addProcedure(panel.getProcedure());
			reload();
		} catch (Exception ex) {
			FlatDialog.showDialog(null, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
		}
	}

	private void deleteProcedure() {
		Object[] selected = tableProcedures.getSelectedData();
		if (selected == null || selected.length == 0) {
			return;
		}
		if (FlatDialog.showDialog(null, Shared.getMessage("Confirm"), Shared.getMessage("Do you want to delete the selected procedure?"), true, (byte) 1) != 0) {
			return;
		}
		try {
			InvokesTransactions.removeProcedure(new Procedure[] { (Procedure) selected[0] });
			reload();
		} catch (Exception ex) {
			FlatDialog.showDialog(null, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
		}
	}

	public void reload() {
		try {
			List<Procedure> lSummary = new ArrayList<>();
			// Los procedimientos de todas las carpetas (la raíz "" con sus subcarpetas)
			for (Procedure procedure : InvokesTransactions.getProceduresSummary("")) {
				lSummary.add(procedure);
			}
			tableProcedures.tableData.setData(lSummary);
			tableProcedures.repaint();
		} catch (Exception e) {
		}
	}

	public void edit(boolean value) {
		editing = value;
		panelButtons.setVisible(value);
		lPanelsProcedureEditorProcedure.forEach(panel -> panel.edit(value));
	}

	@Override
	public void selection() {
		if (tabbedProcedures.getTabCount() > 0) {
			tabbedProcedures.setSelectedIndex(0);
		}
	}
}
