package art.client.GUI.components;

import art.library.gui.flat.FlatButton;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Boton sincronizado: mientras se ejecuta su accion no admite nuevas pulsaciones,
 * las que llegan entretanto (p.ej. doble click) se descartan.
 */
public class FlatSyncButton extends FlatButton {

	private boolean running = false;

	public FlatSyncButton() {
		super();
	}

	public FlatSyncButton(String text) {
		super(text);
	}

	@Override
	protected void fireActionPerformed(ActionEvent event) {
		if (running) {
			return;
		}
		running = true;
		try {
			super.fireActionPerformed(event);
		} finally {
			// Las pulsaciones encoladas durante la accion se descartan
			SwingUtilities.invokeLater(() -> running = false);
		}
	}
}
