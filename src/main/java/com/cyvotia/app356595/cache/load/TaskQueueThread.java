package com.cyvotia.app356595.cache.load;

import com.cyvotia.app356595.log.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Worker thread that drains the owning queue's pending requests one at a time, blocking on each
 * task before starting the next.
 */
final class TaskQueueThread extends Thread
{
	private TaskQueue owner;

	public TaskQueueThread(TaskQueue owner)
	{
		super("CacheableLoadDataTaskQueue");
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		// Both flags are set here rather than in the constructor so a restarted thread marks the
		// queue live again.
		owner.running = true;
		owner.dead = false;
		while (owner.running)
		{
			while (!owner.pending.isEmpty())
			{
				LoadRequest req = (LoadRequest)owner.pending.poll();
				owner.currentTask = new LoadTask();
				owner.currentTask.execute(req);

				try
				{
					// Waits for this task to finish so only one load runs at a time; cancellation
					// and interruption are ignored so the loop continues with the next request.
					owner.currentTask.get();
				}
				catch (InterruptedException e)
				{
				}
				catch (CancellationException e)
				{

				}
				catch (ExecutionException e)
				{
					ErrorReporter.report(e);
				}
				catch (Exception e)
				{
					ErrorReporter.report(e);
				}
			}

			if (owner.running)
			{
				// The running flag and the queue are checked again under the monitor so a stop or a
				// request signalled between the checks is not missed before waiting.
				synchronized (this)
				{
					if (owner.running && owner.pending.isEmpty())
					{
						try
						{
							this.wait();
						}
						catch (InterruptedException e)
						{
						}
					}
				}
			}
		}
		// Marks the queue dead so the next load restarts it with a new thread.
		owner.dead = true;
	}
}
