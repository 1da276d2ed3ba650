package art.client.GUI.components.window.map.macroCommands;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ventana de macros: las carpetas y macros de comandos de dispositivos (PanelMacroCommands)
 */
public class MacroCommandsWindow extends ArticWindow {

	private PanelMacroCommands panelMacroCommands = null;

	public MacroCommandsWindow() {
		super(Shared.getLocale());
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map49.png"));
		setTitle(Shared.getMessage("Macros"));
		content();
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// Los botones del panel se añaden a la barra de la ventana al seleccionarlo
				panelMacroCommands.selection();
			}
		});
	}

	private void content() {
		FlatPanel panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		panelMacroCommands = new PanelMacroCommands();
		panel.add(panelMacroCommands, BorderLayout.CENTER);
		setContent(panel);
	}

	@Override
	public void reload() {
		super.reload();
		if (panelMacroCommands != null) {
			panelMacroCommands.reload();
		}
	}

	@Override
	public void grants() {
		super.grants();
		if (panelMacroCommands != null) {
			panelMacroCommands.grants();
		}
	}

	@Override
	public void timer() {
		super.timer();
		if (panelMacroCommands != null && isShowing()) {
			panelMacroCommands.timer();
		}
	}

	@Override
	public void help() {
		if (panelMacroCommands != null) {
			panelMacroCommands.help();
		}
	}

	@Override
	public void edit(boolean value) {
		if (panelMacroCommands != null) {
			panelMacroCommands.edit(value);
		}
	}
}
