/*
 * A unit of work run by a worker, with success and failure callbacks.
 */
package com.altatia.common.thread;

public interface WTask {

	public void prepareTask();
	public void peformTask();
	public void onSuccess();
	public void onFailed();
}
