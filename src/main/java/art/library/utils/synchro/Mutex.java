package art.library.utils.synchro;

/**
 * Read/write lock: many readers or one writer. Reentrant for the thread that holds it. The write lock may be
 * released by another thread than the one that took it (a task released it when the fetch its caller started ends).
 */
public class Mutex {

	private Thread writer = null;
	private int writes = 0;
	private int reads = 0;

	public synchronized void lockRead() {
		boolean interrupted = false;
		while (writes > 0 && writer != Thread.currentThread()) {
			interrupted |= await();
		}
		reads++;
		keep(interrupted);
	}

	/**
	 * Releases a read lock; nothing when none is held.
	 */
	public synchronized void releaseRead() {
		if (reads > 0 && --reads == 0) {
			notifyAll();
		}
	}

	public synchronized void lockWrite() {
		boolean interrupted = false;
		while ((writes > 0 && writer != Thread.currentThread()) || (writes == 0 && reads > 0)) {
			interrupted |= await();
		}
		writer = Thread.currentThread();
		writes++;
		keep(interrupted);
	}

	/**
	 * Releases one hold of the write lock, whichever thread took it; nothing when it is not held.
	 */
	public synchronized void releaseWrite() {
		if (writes > 0 && --writes == 0) {
			writer = null;
			notifyAll();
		}
	}

	/**
	 * True while some thread holds the write lock.
	 */
	public synchronized boolean isWriteLocked() {
		return writes > 0;
	}

	// Waits for a release; true when interrupted meanwhile (the lock is not interruptible: the caller keeps the interruption)
	private boolean await() {
		try {
			wait();
			return false;
		} catch (InterruptedException e) {
			return true;
		}
	}

	private static void keep(boolean interrupted) {
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}
}
