package art.client.GUI.components;

import art.library.gui.flat.listeners.FlatTreeListener;

import java.util.List;

/**
 * Avisos de un arbol de dispositivos (PanelTreeDevices): los de FlatTreeListener y la peticion
 * de centrar el mapa en los dispositivos seleccionados.
 */
public abstract class FlatTreeDeviceListener extends FlatTreeListener {

	/** Center the map on the selected devices of the tree */
	public abstract void center(List<Object> lobjects);
}
