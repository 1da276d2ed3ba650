package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.listener.LayoutMapListener;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Mapa de una ventana de mapas: panel con la ventana que lo contiene y el oyente de la distribucion
 * de mapas de esa ventana.
 */
public abstract class Map extends ArticPanel {

	/**
	 * Oyente de la distribucion de mapas de la ventana
	 */
	protected LayoutMapListener layoutMapListener = null;

	public Map(ArticWindow window) {
		super(window);
	}

	public void setLayoutMapListener(LayoutMapListener layoutMapListener) {
		this.layoutMapListener = layoutMapListener;
	}

	/**
	 * Ventana a la que pertenece el mapa
	 */
	public ArticWindow getWindow() {
		return window;
	}

	/**
	 * Ventana que contiene un componente: la del mapa si la tiene, si no la del arbol de componentes
	 */
	@Override
	public ArticWindow getWindow(Component component) {
		if (window != null) {
			return window;
		}
		java.awt.Window ancestor = SwingUtilities.getWindowAncestor(component);
		return ancestor instanceof ArticWindow ? (ArticWindow) ancestor : null;
	}

	/**
	 * Nueva distribucion de mapas de la ventana
	 */
	public abstract void newMapLayout(byte type);

	/**
	 * Marcar el mapa como seleccionado por el usuario
	 */
	public abstract void setUserSelected(boolean value);

	@Override
	public void grants() {
		repaint();
	}

	@Override
	public void print() {
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}
}
