package art.client.GUI.components.window.cctv.sequences;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.cctv.sequences.edit.PanelSequencesInformation;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;

/**
 * Secuencias de cámaras de la sesión
 */
public class SequencesWindow extends ArticWindow {

	private final PanelSequencesInformation panelSequencesInformation = new PanelSequencesInformation();

	public SequencesWindow() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/monitor63.png"));
		setTitle(Shared.getMessage("Sequences manager"));
		FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(evt -> reload());
		addButtonMenu(buttonReload);
		FlatPanel panel = new FlatPanel(new BorderLayout());
		panel.add(panelSequencesInformation, BorderLayout.CENTER);
		setContent(panel);
		reload();
	}

	@Override
	public void reload() {
		super.reload();
		try {
			panelSequencesInformation.reload(Shared.model.modelSession.getSessionListCameraSequence());
		} catch (Exception e) {
		}
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void help() {
	}
}
