/*
 * Cache whose items load in the background through one TaskQueue; start creates and starts that
 * queue, so load must come after start. load finds the item and decides from its last result and
 * attempt count whether a load is due. It then either answers the callback at once or enqueues a
 * LoadRequest whose LoadTask calls back later.
 */
package com.cyvotia.app356595.cache.load;

import android.content.Context;

import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.cache.BaseCache;
import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.session2.TrackerModule;

public class LoadingCache extends BaseCache
{
	private TaskQueue queue;
	/**
	 * Limit on loads after a non-success result; zero or less removes the limit.
	 */
	private int maxAttempts = 5;

	public LoadingCache(Context context, int sizeInKb, int capacity)
	{
		super(context, sizeInKb, capacity);
	}

	@Override
	public void start(Context context)
	{
		super.start(context);
		queue = new TaskQueue();
		queue.restart();
	}

	public final void clear()
	{
		if (queue != null)
			queue.cancelCurrent();
	}

	public final void load(Comparable key, ResultCallback callback)
	{
		Loadable item = (Loadable)super.get(key);
		if (item == null)
		{
			// status for an item missing from the cache
			callback.onProgress(null, ResultCodes.RESULT_FAIL_NOT_FOUND);
			callback.onSuccess(null, ResultCodes.RESULT_FAIL_NOT_FOUND);
			return;
		}

		int result = item.getResult();
		boolean shouldLoad = isRetryUnlimited();
		if (!shouldLoad)
		{
			// success bit set in the last result
			shouldLoad = ((item.getResult() & 0x11000000) == ResultCodes.SUCCESS);
			if (!shouldLoad)
			{
				shouldLoad = true;
				// With maxAttempts 5, an item that keeps failing still loads while attempts is 0
				// to 5 and is refused from 6 on.
				if (this.maxAttempts > 0 && item.getAttempts() > this.maxAttempts)
				{
					shouldLoad = false;
					TrackerModule.getLogger().warn("Max attempts for [" + key + "] of [" + this.maxAttempts + "] exceeded");
				}
			}
		}

		if (shouldLoad)
		{
			if (item.isLoaded())
			{
				// status for an item whose data is already loaded
				callback.onProgress(item, ResultCodes.RESULT_SUCCESS_CACHE);
				callback.onSuccess(item, ResultCodes.RESULT_SUCCESS_CACHE);
			}
			else
			{
				item.incrementAttempts();
				// The worker sets dead when its loop exits; restarting here keeps the new request
				// from sitting unprocessed.
				if (this.queue.isDead())
				{
					TrackerModule.getLogger().info("CacheableLoadDataTaskQueue is dead!  Restarting");
					this.queue.restart();
				}
				queue.enqueue(new LoadRequest(item, callback, context));
			}
		}
		else
		{
			callback.onProgress(item, result);
			callback.onSuccess(item, result);
		}
	}

	protected boolean isRetryUnlimited()
	{
		return false;
	}

	public final void setMaxAttempts(int maxAttempts)
	{
		this.maxAttempts = maxAttempts;
	}
}
