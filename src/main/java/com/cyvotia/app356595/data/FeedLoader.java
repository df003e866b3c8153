package com.cyvotia.app356595.data;

import android.content.Context;

import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.feed.FeedManager;
import com.cyvotia.app356595.feed.FeedService;
import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.feed.components.Feed;
import com.cyvotia.app356595.log.ErrorReporter;

import java.sql.SQLException;

/**
 * Loads feeds from the database or the internet asynchronously. Feeds are loaded in
 * the separate thread in order not to interfere with user experience. A new
 * load cancels the load still running in this instance.
 */
public final class FeedLoader implements FeedService {

	private FeedLoadTask loadTask; // task for background loading
	private Context context;

	public FeedLoader(Context context) {
		this.context = context;
	}

	/**
	 * Synchronous full load; errors are reported and turned into null.
	 */
	@Override
	public Feed getFeed(String uri) {
		Feed feed = null;
		try {
			feed = loadFeed(uri, false);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return feed;
	}

	/**
	 * Synchronous load without entries.
	 */
	@Override
	public Feed findFeed(String uri) {
		Feed feed = null;
		try {
			feed = loadFeed(uri, true);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return feed;
	}

	/**
	 * feedUri is not used; the entity is looked up by entryUri only.
	 */
	@Override
	public Entity getEntry(String feedUri, String entryUri) {
		Entity entry = null;
		try {
			entry = FeedManager.findEntity(entryUri);
		} catch (SQLException sql) {
			ErrorReporter.report(sql);
		}
		return entry;
	}

	@Override
	public void loadFeed(String uri, ResultCallback callback) {

		// if async operation is still in progress - cancel
		if (loadTask != null) {
			clear();
		}
		// send loading task to background thread
		loadTask = new FeedLoadTask(this, context, callback);
		loadTask.execute(uri);
	}

	/**
	 * Loads feed from database using URI. Method is called from background
	 * tasks.
	 * 
	 * @param uri
	 * @param partial if true, the entries are not loaded
	 * 
	 * @return loaded feed with entities
	 */
	static Feed loadFeed(String uri, boolean partial) throws SQLException {
		Feed feed = FeedManager.findFeed(uri);
		if (feed != null && !partial) {
			feed.setEntries(FeedManager.getFeedEntries(feed));
		}
		return feed;
	}

	@Override
	public void clear() {
		if (loadTask != null) {
			// Interrupts the running task; its callbacks may still have been partly delivered.
			loadTask.cancel(true);
			loadTask = null;
		}
	}

}
