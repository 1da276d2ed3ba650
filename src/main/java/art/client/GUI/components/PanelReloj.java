package art.client.GUI.components;

import art.client.GUI.components.window.ArticWindow;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.model.transactions.sessions.Session;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.SwingConstants;

/**
 * Pie de ventana: usuarios de la sesion a la izquierda y reloj a la derecha
 */
public class PanelReloj extends FlatPanel {

	private FlatLabel mensaje, reloj;

	private final SimpleDateFormat formato;

	public PanelReloj(ArticWindow window, Locale locale) {

		formato = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm:ss", locale != null ? locale : Locale.getDefault());

		setLayout(new BorderLayout());

		mensaje = new FlatLabel();
		reloj = new FlatLabel();

		reloj.setPreferredSize(new Dimension(224, 25));
		reloj.getLook().horizontalAlignment = SwingConstants.RIGHT;

		mensaje.getLook().horizontalAlignment = SwingConstants.LEFT;

		reloj.setIcon(Resources.getResourceURL("data/art.client/icons/16x16/schedule2.png"));

		reloj.revalidate();
		mensaje.revalidate();
		add(mensaje, BorderLayout.CENTER);
		add(reloj, BorderLayout.EAST);

		reload();
	}

	/**
	 * Actualizar la hora mostrada
	 */
	public void reload() {
		String text = formato.format(System.currentTimeMillis());
		reloj.setText(text);
		reloj.setPreferredSize(new Dimension(reloj.getStringWidth() + 8, 21));
	}

	/**
	 * Mostrar los usuarios de la sesion actual
	 */
	public void grants(Session session) {
		if (session != null) {
			mensaje.setText(session.getUsernamesString());
		} else {
			mensaje.setText("");
		}
	}

	public void timer() {
		reload();
	}
}
