/*
 * Configures the task queue so one worker serves tasks in order.
 */
package com.altatia.common.thread;

public class WFifoTaskQueue extends WTaskQueue {

	public WFifoTaskQueue(){
		super();
		setQueuePolicy(KEY_QUEUE_TYPE, VALUE_QUEUE_FIFO);
	}
}
