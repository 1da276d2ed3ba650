package art.client.GUI.components.window.vms.pictogramlibrary;

import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.SwingConstants;

/**
 * Biblioteca de pictogramas de un tipo (resolución) de panel: carpetas, pictogramas, alta desde fichero,
 * borrado y aceptar el pictograma seleccionado (al listener)
 */
public class PanelVmsPictograms extends FlatPanel {

	private String type;
	private PanelVmsPictogramsListener listener = null;
	private final FlatComboBox comboFolders = new FlatComboBox();
	private final FlatTableVerticalFilter tablePictograms = new FlatTableVerticalFilter();
	private final FlatButton buttonAccept = new FlatButton(Shared.getMessage("&Accept"));

	public PanelVmsPictograms(String type) {
		super();
		this.type = type;
		tablePictograms.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.6f, false, true, SwingConstants.LEFT));
		tablePictograms.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", 0.4f, false, true, SwingConstants.LEFT));
		tablePictograms.initialise();
		tablePictograms.setEditable(false);
		tablePictograms.allowEditing(false);
		comboFolders.addItemListener(e -> reloadPictograms());
		comboFolders.setPreferredSize(new Dimension(0, 30));

		FlatButton buttonAdd = new FlatButton(Shared.getMessage("&Add"));
		buttonAdd.addActionListener(evt -> addPictogram());
		FlatButton buttonRemove = new FlatButton(Shared.getMessage("&Delete"));
		buttonRemove.addActionListener(evt -> removePictograms());
		FlatButton buttonRename = new FlatButton(Shared.getMessage("&Rename folder"));
		buttonRename.addActionListener(evt -> renameFolder());
		buttonAccept.addActionListener(evt -> {
			Object[] selected = tablePictograms.getSelectedData();
			if (listener != null && selected != null && selected.length > 0) {
				listener.acceptVmsPictograms((VmsGeneralCommandsPictogram) selected[0]);
			}
		});
		FlatPanel panelButtons = new FlatPanel();
		panelButtons.setLayout(new GridLayout(1, 4));
		panelButtons.setPreferredSize(new Dimension(0, 36));
		panelButtons.add(buttonAdd);
		panelButtons.add(buttonRename);
		panelButtons.add(buttonRemove);
		panelButtons.add(buttonAccept);

		setLayout(new BorderLayout());
		add(comboFolders, BorderLayout.NORTH);
		add(tablePictograms, BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);
		reload();
	}

	private static ControllerTransactions getController() {
		return (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
	}

	public void setType(String type) {
		this.type = type;
		reload();
	}

	public void setListener(PanelVmsPictogramsListener listener) {
		this.listener = listener;
		if (listener != null) {
			listener.openVmsPictograms(this);
		}
	}

	public PanelVmsPictogramsListener getListener() {
		return listener;
	}

	public void reload() {
		try {
			Object selected = comboFolders.getSelectedItem();
			comboFolders.setItems(getController().getVmsGeneralCommandsPictogramFolders(type));
			if (selected != null) {
				comboFolders.setSelectedItem(selected);
			}
		} catch (Exception e) {
		}
		reloadPictograms();
	}

	private void reloadPictograms() {
		try {
			Object folder = comboFolders.getSelectedItem();
			tablePictograms.tableData.setData(getController().getVmsGeneralCommandsPictogram(folder != null ? folder.toString() : "", type));
		} catch (Exception e) {
			tablePictograms.tableData.clearData();
		}
		tablePictograms.repaint();
	}

	private void addPictogram() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			File file = chooser.getSelectedFile();
			VmsGeneralCommandsPictogram pictogram = new VmsGeneralCommandsPictogram();
			Object folder = comboFolders.getSelectedItem();
			pictogram.folder = folder != null ? folder.toString() : "";
			pictogram.name = file.getName();
			pictogram.type = type;
			pictogram.data = Files.readAllBytes(file.toPath());
			getController().addVmsGeneralCommandsPictogram(new VmsGeneralCommandsPictogram[] { pictogram });
			reload();
		} catch (Exception ex) {
			FlatDialog.showDialog(null, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
		}
	}

	private void renameFolder() {
		Object folder = comboFolders.getSelectedItem();
		if (folder == null) {
			return;
		}
		String name = FlatDialog.showDialogInput(this, Shared.getMessage("Rename folder"), Shared.getMessage("Folder") + ": " + folder, true, FlatDialog.INPUT);
		if (name == null || name.trim().isEmpty()) {
			return;
		}
		try {
			getController().renameVmsGeneralCommandsPictogramFolder(type, folder.toString(), name.trim());
			reload();
			comboFolders.setSelectedItem(name.trim());
		} catch (Exception ex) {
			FlatDialog.showDialog(null, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
		}
	}

	private void removePictograms() {
		Object[] selected = tablePictograms.getSelectedData();
		if (selected == null || selected.length == 0) {
			return;
		}
		try {
			VmsGeneralCommandsPictogram[] lpictogram = new VmsGeneralCommandsPictogram[selected.length];
			for (int i = 0; i < selected.length; i++) {
				lpictogram[i] = (VmsGeneralCommandsPictogram) selected[i];
			}
			getController().removeVmsGeneralCommandsPictogram(lpictogram);
			reload();
		} catch (Exception ex) {
			FlatDialog.showDialog(null, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
		}
	}
}
