/*
 * Runs load requests one at a time on a daemon TaskQueueThread, which shares these package-private
 * fields and waits on itself as its monitor. enqueue locks and notifies that worker, so restart
 * must come first.
 */
package com.cyvotia.app356595.cache.load;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskQueue {
	ConcurrentLinkedQueue pending;
	LoadTask currentTask;
	private TaskQueueThread worker;
	boolean running;
	boolean dead;

	public TaskQueue() {
		this.running = false;
		this.dead = false;
		this.pending = new ConcurrentLinkedQueue();
	}

	public final boolean enqueue(LoadRequest req) {
		synchronized (this.worker) {
			boolean result = pending.add(req);
			this.worker.notifyAll();
			return result;
		}
	}

	public final void restart() {
		// An old worker is stopped and its pending requests are dropped before the new one starts.
		if (running) {
			synchronized (this.worker) {
				running = false;
				this.pending.clear();
				cancelCurrent();
				this.worker.notifyAll();
			}
		}
		this.worker = new TaskQueueThread(this);
		this.worker.setDaemon(true);
		this.worker.start();
	}

	public final boolean isDead() {
		return dead;
	}

	public final void cancelCurrent() {
		if (currentTask != null)
			currentTask.cancel(true);
	}
}
