/*
 * Configures the task queue so several workers drain it at once.
 */
package com.altatia.common.thread;

public class WParalelTaskQueue extends WTaskQueue{

	public WParalelTaskQueue(){
		setQueuePolicy(KEY_QUEUE_TYPE, VALUE_QUEUE_PARALEL);
	}
}
