package art.client.GUI.listener;

/**
 * Listener of the selection of a record (e.g. the user of a session)
 */
public abstract class RecordListener {

	/**
	 * A record has been selected
	 * @param record selected record
	 */
	public abstract void record(Object record);
}
