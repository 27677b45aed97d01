package com.altatia.common.thread;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A reentrant lock that throws no checked exceptions.
 */
public class WMutex
{
	private ReentrantLock lock = new ReentrantLock();

	public void getWriteLock()
	{
		lock.lock();
	}

	/**
	 * Must be called by the thread holding the lock, once for each getWriteLock.
	 */
	public void releaseLock()
	{
		lock.unlock();
	}
}
