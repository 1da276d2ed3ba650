package art.client.GUI.components.window.map.listener;

import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.GUI.components.window.map.view.maps.Map;

import java.util.List;

/**
 * Avisos de los mapas (y esquemas) de una ventana de mapas a la ventana que los distribuye
 */
public abstract class LayoutMapListener {

	/** New distribution of the maps (0: 1x1, 1: 2x1, 2: 1x2, 3: 2x2) */
	public abstract void newMapLayout(byte type);

	/** A new map is requested beside the given one */
	public abstract void newMap(Map map);

	/** The map is to be removed */
	public abstract void removeMap(Map map);

	/** The map has been selected by the user (control: added to the selection) */
	public abstract void selectedMap(Map map, boolean control);

	/** The schematic map has been selected by the user */
	public abstract void selectedMap(PanelScaleVectorGraphics svgPanel, boolean control);

	/** Devices selected in the map (operation: how they were selected) */
	public abstract void selectedDevices(List listDevices, byte operation);

	/** The selection of devices has been cleared */
	public abstract void deselectDevices();
}
