package art.client.GUI.components.window.configuration;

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
import art.library.model.transactions.messages.ConfigurationLanguage;
import art.library.model.transactions.messages.ConfigurationMessages;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

/**
 * Traducciones: los mensajes de un idioma (identificador y texto); se editan y se guardan en el servidor
 * (get/setConfigurationLanguage)
 */
public class WindowTranslations extends ArticWindow {

	private final FlatComboBox comboLanguages = new FlatComboBox();
	private final FlatTableVerticalFilter tableMessages = new FlatTableVerticalFilter();
	private final FlatButton buttonSave = new FlatButton(Shared.getMessage("&Save"));
	private ConfigurationLanguage configurationLanguage = null;

	public WindowTranslations() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/settings.png"));
		setTitle(Shared.getMessage("Translations manager"));
		FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(evt -> reload());
		addButtonMenu(buttonReload);
		FlatToggleButton buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.addActionListener(evt -> edit(buttonEdit.isSelected()));
		addButtonSeparator();
		addButtonMenu(buttonEdit);

		tableMessages.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Identifier"), "identifier", 0.5f, false, true, SwingConstants.LEFT));
		tableMessages.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Message"), "message", 0.5f, true, true, SwingConstants.LEFT));
		tableMessages.initialise();
		tableMessages.setEditable(false);
		comboLanguages.addItemListener(e -> showLanguage());
		comboLanguages.setPreferredSize(new Dimension(0, 30));
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSave.setPreferredSize(new Dimension(0, 36));
		buttonSave.addActionListener(evt -> save());
		buttonSave.setEnabled(false);

		FlatPanel panel = new FlatPanel(new BorderLayout());
		panel.add(comboLanguages, BorderLayout.NORTH);
		panel.add(tableMessages, BorderLayout.CENTER);
		panel.add(buttonSave, BorderLayout.SOUTH);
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
			configurationLanguage = getController().getConfigurationLanguage(0L);
			comboLanguages.setItems(configurationLanguage.messages.keySet().toArray());
		} catch (Exception e) {
		}
		showLanguage();
	}

	private void showLanguage() {
		List<MessageBean> lmessage = new ArrayList<>();
		Object language = comboLanguages.getSelectedItem();
		if (configurationLanguage != null && language != null) {
			ConfigurationMessages messages = configurationLanguage.messages.get(language.toString());
			if (messages != null) {
				for (Map.Entry<String, String> entry : messages.messages.entrySet()) {
					lmessage.add(new MessageBean(entry.getKey(), entry.getValue()));
				}
			}
		}
		tableMessages.tableData.setData(lmessage);
		tableMessages.repaint();
	}

	private void save() {
		Object language = comboLanguages.getSelectedItem();
		if (configurationLanguage == null || language == null) {
			return;
		}
		try {
			ConfigurationMessages messages = configurationLanguage.messages.get(language.toString());
			for (Object obj : tableMessages.getData()) {
				MessageBean bean = (MessageBean) obj;
				messages.messages.put(bean.identifier, bean.message);
			}
			getController().setConfigurationLanguage(configurationLanguage);
			FlatDialog.showDialog(this, Shared.getMessage("Translations"), Shared.getMessage("Saved"), true, (byte) 0);
		} catch (Exception ex) {
			FlatDialog.showDialog(this, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
		}
	}

	@Override
	public void edit(boolean value) {
		tableMessages.setEditable(value);
		buttonSave.setEnabled(value);
	}

	@Override
	public void help() {
	}

	public static class MessageBean {
		public String identifier;
		public String message;

		public MessageBean(String identifier, String message) {
			this.identifier = identifier;
			this.message = message;
		}
	}
}
