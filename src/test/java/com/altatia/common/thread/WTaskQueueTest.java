/*
 * Runs recording tasks on the FIFO and parallel task queues and checks their order, their failure
 * handling and which threads run them. Each task logs its name in peformTask, throws when its name
 * starts with !, and counts down a latch in onSuccess or onFailed. That lets run wait for all
 * pushed tasks with a five second limit. The queues are expected to call onFailed, not to rethrow,
 * when peformTask throws.
 */
package com.altatia.common.thread;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class WTaskQueueTest
{
	/**
	 * A task whose outcome shows in the log: its name on success, failed after an exception from
	 * peformTask.
	 */
	static class RecordingTask implements WTask
	{
		StringBuffer log;
		String name;
		CountDownLatch done;
		/**
		 * Collects each thread that ran a task, so tests can check that the caller's thread never
		 * did.
		 */
		Set threads;

		RecordingTask(StringBuffer log, String name, CountDownLatch done, Set threads)
		{
			this.log = log;
			this.name = name;
			this.done = done;
			this.threads = threads;
		}

		public void prepareTask()
		{
		}

		public void peformTask()
		{
			threads.add(Thread.currentThread());
			if( name.startsWith("!") )
				throw new IllegalStateException(name);
			log.append(name);
		}

		public void onSuccess()
		{
			done.countDown();
		}

		public void onFailed()
		{
			log.append("failed");
			done.countDown();
		}
	}

	private static String run(WTaskQueue queue, String[] names, Set threads) throws Exception
	{
		StringBuffer log = new StringBuffer();
		CountDownLatch done = new CountDownLatch(names.length);
		for( int c = 0; c < names.length; c++ )
		{
			queue.pushTask(new RecordingTask(log, names[c], done, threads));
			// Spacing pushes by 20 ms keeps tasks apart in time, which the exact log order
			// expected from the parallel queue depends on.
			Thread.sleep(20);
		}
		// On timeout the message gives how many tasks did not finish and what the log held.
		assertTrue(done.await(5, TimeUnit.SECONDS), "tasks left: " + done.getCount() + " after " + log);
		return log.toString();
	}

	@Test
	void fifoQueueRunsEveryTaskInOrder() throws Exception
	{
		WFifoTaskQueue queue = new WFifoTaskQueue();
		Set threads = Collections.synchronizedSet(new HashSet());
		assertEquals("abc", run(queue, new String[] { "a", "b", "c" }, threads));
		// The failing task logs failed instead of its name, and the queue keeps working after it.
		assertEquals("dfailed", run(queue, new String[] { "d", "!x" }, threads));
		assertFalse(threads.contains(Thread.currentThread()));
		// The FIFO queue refuses a thread count policy.
		assertThrows(RuntimeException.class, () -> queue.setQueuePolicy(WTaskQueue.KEY_THREAD_NUMBER, 2));

		// a task starts only when the one before it is done, however long that takes
		StringBuffer log = new StringBuffer();
		CountDownLatch done = new CountDownLatch(2);
		queue.pushTask(new RecordingTask(log, "slow", done, threads) {
			public void peformTask()
			{
				log.append('<');
				try { Thread.sleep(200); } catch( InterruptedException e ) { }
				log.append('>');
			}
		});
		Thread.sleep(50);
		// b is pushed while the slow task sleeps yet must wait for it, so b follows >.
		queue.pushTask(new RecordingTask(log, "b", done, threads));
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals("<>b", log.toString());
	}

	@Test
	void paralelQueueRunsTasksOnWorkerThreads() throws Exception
	{
		WParalelTaskQueue queue = new WParalelTaskQueue();
		queue.setQueuePolicy(WTaskQueue.KEY_THREAD_NUMBER, 3);
		Set threads = Collections.synchronizedSet(new HashSet());
		// With three workers and 20 ms between pushes, the log still follows push order: a, b,
		// failed for !c, then d.
		String log = run(queue, new String[] { "a", "b", "!c", "d" }, threads);
		assertEquals("abfailedd", log);
		assertFalse(threads.contains(Thread.currentThread()));
		assertEquals(WTaskQueue.VALUE_QUEUE_PARALEL, queue.getQueuePolicy(WTaskQueue.KEY_QUEUE_TYPE));

		// three tasks run side by side: each waits for the other two
		CyclicBarrier together = new CyclicBarrier(3);
		StringBuffer failed = new StringBuffer();
		CountDownLatch done = new CountDownLatch(3);
		// Each task waits at a barrier of three for up to two seconds; if fewer than three run at
		// once, the wait fails, the task fails and failed is appended.
		for( int c = 0; c < 3; c++ )
			queue.pushTask(new RecordingTask(failed, "", done, threads) {
				public void peformTask()
				{
					try { together.await(2, TimeUnit.SECONDS); } catch( Exception e ) { throw new IllegalStateException(e); }
				}
			});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// An empty buffer means no task timed out or failed.
		assertEquals("", failed.toString());
	}
}
