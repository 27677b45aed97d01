package com.altatia.common.thread;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class WTaskQueueTest
{
	static class RecordingTask implements WTask
	{
		StringBuffer log;
		String name;
		CountDownLatch done;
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
			Thread.sleep(20);
		}
		assertTrue(done.await(5, TimeUnit.SECONDS), "tasks left: " + done.getCount() + " after " + log);
		return log.toString();
	}

	@Test
	void fifoQueueRunsEveryTaskInOrder() throws Exception
	{
		WFifoTaskQueue queue = new WFifoTaskQueue();
		Set threads = Collections.synchronizedSet(new HashSet());
		assertEquals("abc", run(queue, new String[] { "a", "b", "c" }, threads));
		assertEquals("dfailed", run(queue, new String[] { "d", "!x" }, threads));
		assertFalse(threads.contains(Thread.currentThread()));
		assertThrows(RuntimeException.class, () -> queue.setQueuePolicy(WTaskQueue.KEY_THREAD_NUMBER, 2));
	}

	@Test
	void paralelQueueRunsTasksOnWorkerThreads() throws Exception
	{
		WParalelTaskQueue queue = new WParalelTaskQueue();
		queue.setQueuePolicy(WTaskQueue.KEY_THREAD_NUMBER, 3);
		Set threads = Collections.synchronizedSet(new HashSet());
		String log = run(queue, new String[] { "a", "b", "!c", "d" }, threads);
		assertEquals("abfailedd", log);
		assertFalse(threads.contains(Thread.currentThread()));
		assertEquals(WTaskQueue.VALUE_QUEUE_PARALEL, queue.getQueuePolicy(WTaskQueue.KEY_QUEUE_TYPE));
	}
}
