package com.cyvotia.app356595.data;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.feed.FeedManager;
import com.cyvotia.app356595.feed.components.Feed;
import com.cyvotia.app356595.feed.loader.FeedCacheItem;
import com.cyvotia.app356595.util.NetworkUtils;

/**
 * Asynchronous task for background loading of the feed data.
 * Note: this class is package-private because we want to access it only
 * through the facade - {@link FeedLoader} class.
 */
final class FeedLoadTask extends AsyncTask<String, Void, Integer> {

	private FeedLoader loader;
	private Feed feed; // loaded feed, from DB or from download

	/** Context used for the network check and the download */
	private Context context;

	/** Indicates whether there was exception loading the feed */
	Exception exception;

	/** Stores interface from UI for reporting point of progress */
	ResultCallback listener;

	/**
	 * Creates a task for the loading of the feed.
	 * 
	 * @param context
	 *            context used for loading
	 * @param listener
	 *            interface for reporting point of progress to UI
	 */
	public FeedLoadTask(FeedLoader loader, Context context, ResultCallback listener) {
		this.loader = loader;
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Actual task that loads the feed. Does not return the feed, but reports it
	 * to UI.
	 * 
	 * @return completion status of the function - success or error with
	 *         additional information
	 */
	private Integer loadFeed(String... data) {

		int resultCode = ResultCodes.RESULT_FAIL_NOT_FOUND;
		
		// first, try load from db
		try {
			// Full load including entries; a null result is what triggers the network path.
			this.feed = loader.loadFeed(data[0], false);
			FeedCacheItem item = null;
			// It the feed from db is null, it means the feed is not loadable locally.
			if (feed == null) {
				if (NetworkUtils.isOnline(context)) {
					// A reporter is only created when there is a listener, since it forwards
					// progress to that listener.
					ProgressReporter reporter = null;
					// download the feed
					if (listener != null) {
						reporter = new ProgressReporter(this);
					}
					// The download may return null, leaving resultCode at its initial
					// value.
					item = FeedManager.getInstance().downloadFeed(context, data[0], reporter);
					if (item != null) {
						resultCode = item.getStatus();
					}
				} else {
					// Offline with nothing cached: this code is reported to the listener and
					// returned.
					resultCode = ResultCodes.RESULT_FAIL_NO_CONNECTION;
				}
			} else {
				resultCode = ResultCodes.RESULT_SUCCESS;
			}
			// try to report feed or error to UI, unless a newer load has cancelled this one
			if (listener != null && !isCancelled()) {
				if (feed != null) {
					listener.onProgress(feed, ResultCodes.SUCCESS);
				} else {
					if (item != null) {
						this.feed = item.getFeed();
						if (feed != null) {
							listener.onProgress(feed, ResultCodes.SUCCESS);
						} else {
							// A non-null exception here was set by ProgressReporter.onError during
							// the download, and is reported later through onError instead.
							if (exception == null) {
								listener.onProgress(null, item.getStatus());
							}
						}
					} else {
						listener.onProgress(null, resultCode);
					}
				}
			}
		} catch (Exception e) {
			this.exception = e;
		}
		return resultCode;
	}

	/**
	 * Parameterized main entry point for the task.
	 * 
	 * @param data
	 *            array of parameters, which must be only one - uri of page to
	 *            load
	 */
	protected final Integer doInBackground(String... data) {
		return loadFeed(data);
	}

	/**
	 * Method that is executed in UI thread after
	 * {@link #doInBackground(String...)} is finished
	 */
	protected final void onPostExecute(Integer result) {
		// Masks bits 24 and 28 and compares with bit 24 alone, so success needs bit 24 set and bit
		// 28 clear.
		if ((result & 0x11000000) == ResultCodes.SUCCESS) {
			if (listener != null) {
				if (feed != null) {
					listener.onSuccess(feed, ResultCodes.SUCCESS);
				} else {
					listener.onSuccess(null, ResultCodes.RESULT_FAIL_NOT_FOUND);
				}
			}
		} else {
			// A failing code with no stored exception produces no callback at all.
			if (exception != null) {
				if (listener != null) {
					listener.onError(exception, result);
				}
			}
		}
	}
}
