package art.client.GUI.components.window.sessions;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.listener.RecordListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;
import java.awt.event.ActionEvent;

/**
 * Ventana de Sessions Management
 */
public class SessionManagementWindow extends ArticWindow {

	private FlatButton buttonReload = null;
	private FlatToggleButton buttonEdit = null;
	private PanelLocalSession panel = null;

	public SessionManagementWindow() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/users.png"));
		setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/users.png"));
		setTitle(Shared.getMessage("Sessions Management"));
		menuButtons();
		panel = new PanelLocalSession(this);
		panel.setListener(new RecordListener() {
			@Override
			public void record(Object record) {
				panel.selection();
			}
		});
		panel.setTaskListener((status, progress) -> reload());
		panel.reload();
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
		addButtonSeparator();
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
