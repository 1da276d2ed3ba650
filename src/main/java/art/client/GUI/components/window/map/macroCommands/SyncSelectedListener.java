package art.client.GUI.components.window.map.macroCommands;

import java.util.List;

/**
 * Synchronises the devices selected in the panels of a macro: status 0 tree of devices, 1 map,
 * 2 table of commands
 */
public abstract class SyncSelectedListener {

	/** Objects selected in the panel given by the status */
	public abstract void select(List<Object> lObjects, int status);

	/** Objects deselected in the panel given by the status (null: all) */
	public abstract void deselect(List<Object> lObjects, int status);
}
