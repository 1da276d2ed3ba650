package art.client.GUI.components.window.vms.messagelibrary;

import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.SwingConstants;

/**
 * Biblioteca de mensajes de los paneles de mensaje variable: tipo, carpeta, mensajes; borrar mensajes
 */
public class WindowVmsMessageLibrary extends ArticWindow {

	private final FlatComboBox comboTypes = new FlatComboBox();
	private final FlatComboBox comboFolders = new FlatComboBox();
	private final FlatTableVerticalFilter tableMessages = new FlatTableVerticalFilter();
	private final FlatButton buttonDelete = new FlatButton(Shared.getMessage("&Delete"));

	public WindowVmsMessageLibrary() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
		setTitle(Shared.getMessage("Message library"));
		FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(evt -> reload());
		addButtonMenu(buttonReload);
		FlatToggleButton buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.addActionListener(evt -> edit(buttonEdit.isSelected()));
		addButtonMenu(buttonEdit);

		tableMessages.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.4f, false, true, SwingConstants.LEFT));
		tableMessages.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Folder"), "folder", 0.3f, false, true, SwingConstants.LEFT));
		tableMessages.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Time"), "time", 0.15f, false, true, SwingConstants.RIGHT));
		tableMessages.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Priority"), "priority", 0.15f, false, true, SwingConstants.RIGHT));
		tableMessages.initialise();
		tableMessages.setEditable(false);
		tableMessages.allowEditing(false);
		comboTypes.addItemListener(e -> reloadFolders());
		comboFolders.addItemListener(e -> reloadMessages());
		buttonDelete.addActionListener(evt -> delete());
		buttonDelete.setEnabled(false);

		FlatPanel panelTop = new FlatPanel();
		panelTop.setLayout(new GridLayout(1, 2));
		panelTop.setPreferredSize(new Dimension(0, 30));
		panelTop.add(comboTypes);
		panelTop.add(comboFolders);
		FlatPanel panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		panel.add(panelTop, BorderLayout.NORTH);
		panel.add(tableMessages, BorderLayout.CENTER);
		buttonDelete.setPreferredSize(new Dimension(0, 36));
		panel.add(buttonDelete, BorderLayout.SOUTH);
		setContent(panel);
		reload();
	}

	private static ControllerTransactions getController() {
		return (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
	}

	@Override
	public void reload() {
		super.reload();
		try {
			comboTypes.setItems(getController().getVmsGeneralCommandsMessageTypes().toArray());
		} catch (Exception e) {
		}
		reloadFolders();
	}

	private void reloadFolders() {
		try {
			Object type = comboTypes.getSelectedItem();
			comboFolders.setItems(getController().getVmsGeneralCommandsMessagesFolders(type != null ? type.toString() : null));
		} catch (Exception e) {
		}
		reloadMessages();
	}

	private void reloadMessages() {
		try {
			Object type = comboTypes.getSelectedItem();
			Object folder = comboFolders.getSelectedItem();
			tableMessages.tableData.setData(getController().getVmsGeneralCommandsMessages(folder != null ? folder.toString() : "", type != null ? type.toString() : null));
		} catch (Exception e) {
			tableMessages.tableData.clearData();
		}
		tableMessages.repaint();
	}

	private void delete() {
		Object[] selected = tableMessages.getSelectedData();
		if (selected == null || selected.length == 0) {
			return;
		}
		try {
			VmsGeneralCommandsMessage[] lmessage = new VmsGeneralCommandsMessage[selected.length];
			for (int i = 0; i < selected.length; i++) {
				lmessage[i] = (VmsGeneralCommandsMessage) selected[i];
			}
			getController().removeVmsGeneralCommandsMessages(lmessage);
			reloadMessages();
		} catch (Exception ex) {
			FlatDialog.showDialog(this, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
		}
	}

	@Override
	public void edit(boolean value) {
		buttonDelete.setEnabled(value);
	}

	@Override
	public void help() {
	}
}
