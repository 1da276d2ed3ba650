package art.client.GUI.components.window.alarms;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;
import java.awt.event.ActionEvent;

/**
 * Ventana de Alarms Management
 */
public class AlarmsManagementWindow extends ArticWindow {

	private FlatButton buttonReload = null;
	private FlatToggleButton buttonEdit = null;
	private PanelAlarmsManagement panel = null;

	public AlarmsManagementWindow() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm.png"));
		setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/alarm.png"));
		setTitle(Shared.getMessage("Alarms Management"));
		menuButtons();
		panel = new PanelAlarmsManagement(this, buttonEdit);
		setContent(panel);
	}

	private void menuButtons() {
		buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener((ActionEvent evt) -> reload());
		buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.addActionListener((ActionEvent evt) -> edit(buttonEdit.isSelected()));
		addButtonMenu(buttonReload);
		addButtonMenu(buttonEdit);
	}

	@Override
	public void reload() {
		super.reload();
		if (panel != null) {
			panel.reload();
		}
	}

	@Override
	public void grants() {
		if (Shared.model != null && Shared.model.currentSession != null
				&& !Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.AlarmsManagementWindow")) {
			GuiManager.removeWindowFromPermissions(this);
			return;
		}
		super.grants();
		if (panel != null) {
			panel.grants();
		}
	}

	@Override
	public void timer() {
		super.timer();
		if (panel != null && isShowing()) {
			panel.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		if (panel != null) {
			panel.edit(value);
		}
	}

	@Override
	public void help() {
		if (panel != null) {
			panel.help();
		}
	}
}
