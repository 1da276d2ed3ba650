package art.client.GUI.components.window.map.listener;

import art.library.model.devices.Device;
import art.library.osm.geom.PointGEO;

import java.util.List;

/**
 * Avisos de un mapa de teselas (MapTileGeneral, MapTileApproach)
 */
public abstract class MapTileListener {

	/** A position of the map has been chosen (click) */
	public abstract void position(PointGEO pointGEO);

	/** Devices selected in the map */
	public abstract void selected(List<Device> lDevice);

	/** The approach map must be repainted */
	public abstract void repaintApproach();
}
