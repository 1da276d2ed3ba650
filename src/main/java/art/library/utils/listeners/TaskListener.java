package art.library.utils.listeners;

/**
 * Listener of the progress of a task.
 */
public interface TaskListener {

	public enum Status {
		COMPLETED
	}

	/**
	 * @param status   status of the task
	 * @param progress percentage done (0..100)
	 */
	public void status(Status status, int progress);
}
