package sytetec.applications.mjpegviewer.GUI;

import sytetec.applications.mjpegviewer.Shared;

import art.library.gui.flat.FlatLabel;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;

import javax.swing.SwingConstants;

public class PanelReloj extends PanelGeneric {

	private FlatLabel  mensaje, reloj;
	
	private static final SimpleDateFormat formato1 = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm:ss");
	private static final SimpleDateFormat formato2 = new SimpleDateFormat("HH:mm:ss");

	public PanelReloj() {

		setLayout(new BorderLayout());
		
		mensaje = new FlatLabel();
		reloj = new FlatLabel();

		reloj.setPreferredSize(new Dimension(224, 25));
		reloj.getLook().horizontalAlignment = SwingConstants.RIGHT;

		mensaje.getLook().horizontalAlignment = SwingConstants.LEFT;

		reloj.setIcon(Resources.getResourceURL("data/" + Shared.applicationName + "/icons/16x16/schedule2.png"));
		
		reloj.revalidate();
		mensaje.revalidate();
		add(mensaje, BorderLayout.CENTER);
		add(reloj, BorderLayout.EAST);

	}

	public void reload() {
		
		String text = formato1.format(System.currentTimeMillis());
		reloj.setText(text);
		reloj.setPreferredSize(new Dimension(reloj.getStringWidth() + 8, 21));

	}

	@Override
	public void timer() {
		reload();
	}

	public void mensaje(String texto) {

		if (texto != null)
			if (texto.length() > 0)
				mensaje.setText(texto);
			else
				mensaje.setText(texto);
		else
			mensaje.setText("");

	}

}
