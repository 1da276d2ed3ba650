package art.client.GUI.components.window.windowScenariosManager;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.utils.resources.Resources;
import java.awt.event.ActionEvent;

/**
 * Ventana de Workspaces Management
 */
public class WindowsWorkSpace extends ArticWindow {

	private FlatButton buttonReload = null;
	private PanelWorkSpace panel = null;

	public WindowsWorkSpace() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/workspace.png"));
		setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/workspace.png"));
		setTitle(Shared.getMessage("Workspaces Management"));
		menuButtons();
		panel = new PanelWorkSpace();
		setContent(panel);
	}

	private void menuButtons() {
		buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener((ActionEvent evt) -> reload());
		addButtonMenu(buttonReload);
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
