package art.library.utils.synchro;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Read/write lock: many readers or one writer. Reentrant for the thread that holds it.
 */
public class Mutex {

	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	public void lockRead() {
		lock.readLock().lock();
	}

	/**
	 * Releases a read lock of the current thread; nothing when it holds none.
	 */
	public void releaseRead() {
		if (lock.getReadHoldCount() > 0) {
			lock.readLock().unlock();
		}
	}

	public void lockWrite() {
		lock.writeLock().lock();
	}

	/**
	 * Releases the write lock of the current thread; nothing when it does not hold it.
	 */
	public void releaseWrite() {
		if (lock.isWriteLockedByCurrentThread()) {
			lock.writeLock().unlock();
		}
	}

	/**
	 * True while some thread holds the write lock.
	 */
	public boolean isWriteLocked() {
		return lock.isWriteLocked();
	}
}
