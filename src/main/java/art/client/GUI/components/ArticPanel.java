package art.client.GUI.components;

import art.client.GUI.components.window.ArticWindow;
import art.library.gui.flat.FlatPanel;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Panel base de cada interfaz de trabajo del cliente. Las ventanas (ArticWindow) y los paneles
 * con pestañas trasladan a sus paneles los eventos de la ventana: recarga, permisos, ayuda,
 * el timer de cada segundo, impresion, edicion, seleccion y deseleccion.
 */
public abstract class ArticPanel extends FlatPanel {

	/**
	 * Ventana a la que pertenece el panel (puede ser null)
	 */
	protected ArticWindow window = null;

	/**
	 * Constructor
	 */
	public ArticPanel() {
		super();
	}

	/**
	 * Constructor
	 * @param window ventana a la que pertenece el panel
	 */
	public ArticPanel(ArticWindow window) {
		super();
		this.window = window;
	}

	/**
	 * Ventana en la que se muestran los avisos y dialogos del panel: la del panel, o la que contiene el componente
	 * @param component componente del panel
	 */
	public Window getWindow(Component component) {
		if (window != null) {
			return window;
		}
		return SwingUtilities.getWindowAncestor(component);
	}

	/**
	 * Recargar los datos y los mensajes del panel
	 */
	public abstract void reload();

	/**
	 * Recargar el panel cuando han cambiado los datos que muestra (p.ej. el dispositivo de la ventana).
	 * Por defecto recarga el panel entero.
	 */
	public void reloadChanges() {
		reload();
	}

	/**
	 * Aplicar los permisos de la sesion actual
	 */
	public abstract void grants();

	/**
	 * Ayuda del panel
	 */
	public abstract void help();

	/**
	 * Evento cada segundo de la ventana
	 */
	public abstract void timer();

	/**
	 * Imprimir el contenido del panel
	 */
	public abstract void print();

	/**
	 * Pasar el panel a modo edicion o vista
	 * @param value true para editar
	 */
	public abstract void edit(boolean value);

}
