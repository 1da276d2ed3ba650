package art.client.GUI.listener;

/**
 * Listener of the filter (save/delete) buttons of an edition panel: the listener reloads its data
 */
public abstract class FilterListener {

	/**
	 * The filtered data has changed
	 * @param object source of the change, or null when the record has been deleted
	 */
	public abstract void filter(Object object);
}
