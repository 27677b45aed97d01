/*
 * Holds pending tasks in a linked list and borrows pooled worker threads to drain them. In FIFO
 * mode, a push starts a worker only when none is running. In parallel mode, each push starts one
 * until MAX_THREAD are running. Workers share the threads count with this queue and lower it when
 * they detach.
 */
package com.altatia.common.thread;

import java.util.LinkedList;

public abstract class  WTaskQueue {

	private LinkedList queue;
	
	public static final int KEY_QUEUE_TYPE = 100;
		public static final int VALUE_QUEUE_FIFO = 101;
		public static final int VALUE_QUEUE_PARALEL = 102;
	
	public static final int KEY_THREAD_NUMBER = 200;
	
	private boolean isFifoQueue;
	protected int threads = 0;
	protected int MAX_THREAD = 10;
	
	public WTaskQueue(){
		queue = new LinkedList();
		
	}
	
	public void setQueuePolicy(int key, int value){
		switch(key){
			case KEY_QUEUE_TYPE:
				// An unrecognised value still leaves the queue in parallel mode before the
				// exception.
				isFifoQueue =false;
				switch(value){
					case VALUE_QUEUE_FIFO:
						isFifoQueue =true;
						break;
					case VALUE_QUEUE_PARALEL:
						isFifoQueue = false;
						break;
					default:
						throw new RuntimeException();	
				}
				break;
			case KEY_THREAD_NUMBER:
				// a FIFO queue is always served by a single thread
				if(isFifoQueue) throw new RuntimeException();
				MAX_THREAD = value;
				break;
		}
	}
	
	public int getQueuePolicy(int key){
		switch(key){
			case KEY_QUEUE_TYPE:
				if(isFifoQueue) return VALUE_QUEUE_FIFO;
				else return VALUE_QUEUE_PARALEL;
			case KEY_THREAD_NUMBER:
				return MAX_THREAD;
		}
		throw new RuntimeException();
	}
	
	
	public void pushTask(WTask task){
		
		WTaskThread thread;
		if (isFifoQueue){
			synchronized(this){
				// only start a worker when the queue was idle
				if(threads == 0){
					queue.add(task);
        			thread=WTaskThread.takeThread();
					threads++;
        			thread.setQueue(this);
				}
				else
					queue.add(task);
			}
		}
		else{
			 synchronized(this){
	        		queue.add(task);
				 if(threads < MAX_THREAD){
	        			thread=WTaskThread.takeThread();
	    				threads++;
	        			thread.setQueue(this);
	        		}

			 }
		}
	}
	
	public boolean isEmpty(){
		return queue.isEmpty();
	}

	public WTask pullTask(){
		
		synchronized(queue){
			// Throws NoSuchElementException on an empty list, so callers check isEmpty under the
			// same lock first.
			return (WTask)queue.removeFirst();
		}
	}
}
