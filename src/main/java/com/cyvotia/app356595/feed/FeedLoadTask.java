/*
 * Runs FeedManager.updateFeed on a background thread for the URL given as the first execute
 * argument. It then passes the feed and the result status to the callback in onPostExecute.
 */
package com.cyvotia.app356595.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.feed.components.Feed;
import com.cyvotia.app356595.feed.loader.FeedCacheItem;

final class FeedLoadTask extends AsyncTask
{
	private FeedManager owner;

	private ResultCallback callback;

	private Context context;

    private FeedCacheItem result;
	
	public FeedLoadTask(FeedManager owner, Context context, ResultCallback callback)
	{
		super();
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
        // The whole item is kept because the returned value carries only the feed, while
        // onPostExecute also needs the status; updateFeed never returns null.
        result = FeedManager.updateFeed(context, ((String[]) params)[0], callback);
		return result.getFeed();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		Feed feed = (Feed) result;
		if (callback != null)
		{
			// onSuccess is called for every status, failures included, and the feed may be null.
			callback.onSuccess(feed, Integer.valueOf(this.result.getStatus()));
		}
	}
	
}
