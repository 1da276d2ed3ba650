package art.client.GUI.components.window;

import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.mura.Mura;

import java.awt.GridLayout;
import java.util.List;

/**
 * Videowalls (Mura) de la sesión, uno por fila; cada uno abre su ventana
 */
public class PanelVideowallsLayouts extends FlatPanel {

	public PanelVideowallsLayouts() {
		super();
	}

	public void reload(List<Mura> lMura, int rows) {
		removeAll();
		setLayout(new GridLayout(Math.max(Math.max(1, rows), lMura.size()), 1));
		for (Mura mura : lMura) {
			FlatButton button = new FlatButton(mura.toString());
			button.addActionListener(evt -> GuiManager.openDeviceWindowProperties(mura));
			add(button);
		}
		revalidate();
		repaint();
	}
}
