/*
 * Pooled worker threads that drain a WTaskQueue. The shared storage creates and starts each
 * thread. Its run loop then waits until setQueue hands it a queue, and takes tasks one at a time.
 * When the queue is empty, the thread hands itself back to the storage. Destroying a pooled thread
 * clears isAlive so its loop ends.
 */
package com.altatia.common.thread;

import com.altatia.common.recyclable.WRecyclable;
import com.altatia.common.recyclable.WRecyclableStorage;

public class WTaskThread extends Thread implements WRecyclable {
	
	protected boolean isAlive;
	protected WTaskQueue queue;
	protected static WRecyclableStorage storage;

	protected WTaskThread(){
		super();
		isAlive=true;
	}
	
	protected static  WTaskThread takeThread(){
		return (WTaskThread)storage.takeRecyclable();
	}

	public void activateRecyclable() {
		
	}

	// detaches from the current queue; run() then waits until a new queue is set
	public void deactivateRecyclable() {
		// Frees a slot so pushTask may start another worker for that queue.
		queue.threads--;
		queue = null;
	}

	public void recycleObject() {
		WTaskThread.storage.returnRecyclable(this);
	}

	public void setRecyclableStorage(WRecyclableStorage storage) {
	}

	public void setQueue(WTaskQueue queue){
		this.queue = queue;
		synchronized(this){
			this.notifyAll();
		}
	}
	
	public void run() {
		while(isAlive){
			synchronized(this){
				while(queue == null){
					// Interrupts are swallowed; the loop just waits again until a queue arrives.
					try{ this.wait(); }catch(InterruptedException e){ }
				}
			}
			// the task is taken under the queue's lock and run outside it
			WTask task=null;
			// This is the same lock pushTask holds, so the empty check and the return to storage
			// can't interleave with a push.
			synchronized(queue){
			if(!queue.isEmpty()){
				task=queue.pullTask();
			}
			else{
				this.recycleObject();
			}
			}
			if(task!=null){
				try{
				task.prepareTask();
				task.peformTask();
				task.onSuccess();
				}catch(Exception e){
					// An exception from any of the three calls, onSuccess included, ends in
					// onFailed.
					task.onFailed();
				}
			}

		}
	}
	
	static {
		storage = new WRecyclableStorage(){
			{
				this.setRecyclablePolicy(KEY_DEACTIVATE_RECYCLABLE, VALUE_DEACTIVATE_RECYCLABLE_ON);
			}
			protected WRecyclable createRecyclable(){
				WTaskThread  thread = new WTaskThread();
				thread.start();
				return thread;
			}
			protected void destroyRecyclable(WRecyclable recyclableItem){
			((WTaskThread)recyclableItem).isAlive = false;
			}
		};
	}
}
