/*
 * Fixed pool of worker threads fed FIFO from waitingQueue_. addOperation enqueues an operation and
 * registers the queue as its observer. The operation's callbacks then move it into executingQueue_
 * and out of operations_ and executingQueue_. All three lists are changed under waitingQueue_'s
 * monitor, which also carries the wait and notify signals for workers and suspension. The delegate
 * is called outside the lock, on the worker's thread.
 */
package com.lg.lgv33.jp.manual;

import java.util.LinkedList;

/**
 * マニュアルサポート：NSOperationQueue
 * <p>
 * 追加されたオペレーションをワーカースレッドで順に実行するキュー
 * </p>
 *
 */
public class NSOperationQueue implements NSOpeartion.Observer {
	
	/**
	 * Each worker loops for the life of the process, taking one operation at a time.
	 */
	private class WorkerThread extends Thread {
		@Override
		public void run() {
			while (true) {
				NSOpeartion operation;
				
				synchronized (waitingQueue_) {
					// The loop rechecks after each wake-up, so spurious wake-ups and suspension
					// both send the worker back to waiting.
					while (waitingQueue_.isEmpty() || isSuspended_) {
						try {
							waitingQueue_.wait();
						} catch (InterruptedException e) {
							// do-nothing
						}
					}
					
					// Operations start in the order they were added.
					operation = waitingQueue_.removeFirst();
				}
				
				try {
					// The operation runs outside the lock, so other workers can dequeue meanwhile.
					// A RuntimeException is swallowed so the worker keeps serving.
					operation.run();
				} catch (RuntimeException e) {
				}	
			}
		}
	}
	
	public interface Delegate {
		public void operationQueueDidExecuteOperation(NSOperationQueue queue,
			NSOpeartion operation);
		public void operationQueueDidFinishOperation(NSOperationQueue queue,
			NSOpeartion operation);
	}
	
	private Delegate delegate_;
	private WorkerThread[] threads_;
	private int maxConcurrentOperationCount_;
	private boolean isSuspended_ = false;
	private LinkedList<NSOpeartion> operations_ =
		new LinkedList<NSOpeartion>();
	private LinkedList<NSOpeartion> waitingQueue_ =
		new LinkedList<NSOpeartion>();
	private LinkedList<NSOpeartion> executingQueue_ =
		new LinkedList<NSOpeartion>();
	
	public NSOperationQueue(int maxConcurrentOperationCount) {
		maxConcurrentOperationCount_ = maxConcurrentOperationCount;
		// One thread is started per allowed concurrent operation. With 0, no workers exist and
		// added operations never run; a negative count throws NegativeArraySizeException.
		threads_ = new WorkerThread[maxConcurrentOperationCount];
		for (int i = 0; i < maxConcurrentOperationCount; i++) {
			threads_[i] = new WorkerThread();
			threads_[i].start();
		}
	}
	
	public void setDelegate(Delegate delegate) {
		delegate_ = delegate;
	}
	
	public int numberOfThreads() {
		return maxConcurrentOperationCount_;
	}
	
	public LinkedList<NSOpeartion> operations() {
		return operations_;
	}
	
	public LinkedList<NSOpeartion> waitingQueue() {
		return waitingQueue_;
	}
	
	public LinkedList<NSOpeartion> executingQueue() {
		return executingQueue_;
	}
	
	/**
	 * Suspending only stops workers from taking new operations; operations already running
	 * continue.
	 */
	public void setSuspended(boolean isSuspended) {
		synchronized (waitingQueue_) {
			this.isSuspended_ = isSuspended;
			// Workers waiting while suspended look at the queue again.
			waitingQueue_.notifyAll();
		}
	}
	
	public void addOperation(NSOpeartion operation) {
	
		synchronized (waitingQueue_) {
			// The queue registers as observer under the lock before the operation becomes visible
			// to workers, so no run can start before the queue hears about it. notify() wakes a
			// single waiting worker.
			operation._addObservers(this);
			operations_.addLast(operation);
			waitingQueue_.addLast(operation);
			waitingQueue_.notify();
		}
	}
	
	@Override
	public void operationDidExecuting(NSOpeartion operation) {
		synchronized (waitingQueue_) {
			// The list change is guarded, but the delegate runs on the worker thread without the
			// lock.
			executingQueue_.add(operation);
		}
		if (delegate_ != null) {
			delegate_.operationQueueDidExecuteOperation(this, operation);
		}
	}
	
	@Override
	public void operationDidFinished(NSOpeartion operation) {
		synchronized (waitingQueue_) {
			// The operation leaves both lists only after it finishes; an operation whose main()
			// threw stays in both.
			operations_.remove(operation);
			executingQueue_.remove(operation);
		}
		
		if (delegate_ != null) {
			delegate_.operationQueueDidFinishOperation(this, operation);
		}
	}
	
}
