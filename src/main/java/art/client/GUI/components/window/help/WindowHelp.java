package art.client.GUI.components.window.help;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatTitle;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Ayuda: el documento de ayuda de la configuración ("Help source") y el usuario de la sesión
 */
public class WindowHelp extends ArticWindow {

	private final FlatTextAreaScrollable textHelp = new FlatTextAreaScrollable();

	public WindowHelp() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/settings.png"));
		setTitle(Shared.getMessage("Help"));
		textHelp.setEditable(false);
		FlatPanel panel = new FlatPanel(new BorderLayout());
		panel.add(new FlatTitle(Shared.applicationName, 26), BorderLayout.NORTH);
		panel.add(textHelp, BorderLayout.CENTER);
		setContent(panel);
		reload();
	}

	@Override
	public void reload() {
		super.reload();
		StringBuilder text = new StringBuilder();
		try {
			if (Shared.configuration.general.helpSource != null) {
				text.append(new String(Files.readAllBytes(Paths.get(Shared.configuration.general.helpSource)), StandardCharsets.UTF_8)).append("\n");
			}
		} catch (Exception e) {
			text.append(Shared.getMessage("Help source not found")).append(": ").append(Shared.configuration.general.helpSource).append("\n");
		}
		try {
			text.append(Shared.getMessage("User")).append(": ").append(Shared.model.currentSession.getUsernamesString()).append("\n");
		} catch (Exception e) {
		}
		textHelp.setText(text.toString());
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void help() {
	}
}
