/*
 * Coordinates feed loading. loadFeed and loadAlbum switch to the loader view and hand a
 * FeedLoadCallback to the feed service, and loadFeed also keeps the latest callback on the
 * singleton so the next call can cancel it. updateFeed is the download-and-store path: it loads
 * through the feed loader, saves a first-seen feed, diffs its entries into the database, refreshes
 * the stored feed and reports through the ResultCallback. fetchFeed runs updateFeed on an
 * AsyncTask, while downloadFeed runs it on the calling thread.
 */
package com.cyvotia.app356595.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.feed.callback.FeedLoadCallback;
import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.feed.components.Feed;
import com.cyvotia.app356595.feed.components.FeedEntity;
import com.cyvotia.app356595.feed.loader.FeedCacheItem;
import com.cyvotia.app356595.i.UrlSource;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.TrackerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager 
{
    private static final FeedManager instance = new FeedManager();

    public static final FeedManager getInstance() {
        return instance;
    }
    /**
     * Only loadFeed sets this field; it is read to cancel the previous load.
     */
    private FeedLoadCallback feedCallback;

    public final FeedLoadCallback loadFeed(BaseActivity parent, String feedUrl, String section, boolean clearCacheOnError)
    {
        TrackerModule.getLogger().debug("Loading feed [" + feedUrl + "]");
        // The results are used without null checks, so parent's layout must contain the slider
        // text, refresh and progress views.
        TextView messageView = (TextView) parent.findViewById(R.id.slider_text);
        messageView.setText("Loading...");
        View refreshView = parent.findViewById(R.id.slider_refresh);
        View progressView = parent.findViewById(R.id.slider_progress);
        progressView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);

        // The old callback is cancelled and the service is cleared before the new callback
        // replaces it.
        if (feedCallback != null)
        {
            feedCallback.cancel();
            AppContext.getInstance().getFeedModule().getFeedService().clear();
        }
        
        AppContext.getInstance().getViewManager().showView(R.id.loaderview);
        // 10001 and 10006 are the message codes for the loaded feed and for an error
        feedCallback = new FeedLoadCallback(parent, feedUrl, section, R.id.feedview, 10001, 10006, clearCacheOnError);

        AppContext.getInstance().getFeedModule().getFeedService().loadFeed(feedUrl, feedCallback);
        
        return feedCallback;
    }
	
    /**
     * Unlike loadFeed, the album callback is not stored or cancelled, and the progress and refresh
     * views are left as they are.
     */
    public static void loadAlbum(BaseActivity parent, String albumUrl, String section, boolean clearCacheOnError)
    {
        TrackerModule.getLogger().debug("Loading album [" + albumUrl + "]");
        TextView messageView = (TextView) parent.findViewById(R.id.slider_text);
        messageView.setText("Loading...");
        
        AppContext.getInstance().getViewManager().showView(R.id.loaderview);
        // 10003 and 10006 are the message codes for the loaded album and for an error
        FeedLoadCallback albumCallback = new FeedLoadCallback(parent, albumUrl, section, R.id.albumview, 10003, 10006, clearCacheOnError);
        
        AppContext.getInstance().getFeedModule().getFeedService().loadFeed(albumUrl, albumCallback);
    }

	/**
	 * Returns the first Feed whose url column matches, or null when none is stored.
	 */
	public static Feed findFeed(String url) throws SQLException
	{
		Dao<Feed, String> dao = getFeedDao();
		QueryBuilder<Feed, String> query = dao.queryBuilder();
		query.where().eq("url", url);
		return dao.queryForFirst(query.prepare());
	}
	
	public static Entity findEntity(String url) throws SQLException
	{
		Dao<Entity, String> dao = AppContext.getInstance().getDatabase().getHelper().getDao(Entity.class);
		QueryBuilder<Entity, String> query = dao.queryBuilder();
		query.where().eq("url", url);
		return dao.queryForFirst(query.prepare());
	}

	private static Dao<Feed, String> getFeedDao() throws SQLException
	{
		return AppContext.getInstance().getDatabase().getHelper().getDao(Feed.class);
	}
	
	/**
	 * The subquery selects this feed's entity_id values, so only linked entities are kept. For
	 * example, three linked entities, one with status 1, give two, newest pubdate first.
	 */
	public static List<Entity> getFeedEntries(Feed feed) throws SQLException
	{
		OrmLiteSqliteOpenHelper helper = AppContext.getInstance().getDatabase().getHelper();
		Dao<Entity, String> entityDao = helper.getDao(Entity.class);		
		Dao<FeedEntity, String> feedEntityDao = helper.getDao(FeedEntity.class);
		QueryBuilder<FeedEntity, String> join = feedEntityDao.queryBuilder();
		join.selectColumns("entity_id");
		join.where().eq("feed_id", feed.getId());
		QueryBuilder<Entity, String> entries = entityDao.queryBuilder();
		// status 1 marks entries that were dropped from their feed
		entries.where().in("url", join).and().ne("status", 1);
		entries.orderBy("pubdate", false);
		PreparedQuery<Entity> query = entries.prepare();
		return entityDao.query(query);
	}

	public final void fetchFeed(final Context context, String url, ResultCallback callback)
	{
		FeedLoadTask task = new FeedLoadTask(this, context, callback);
		task.execute(new String[] {url});
	}
	
	public final FeedCacheItem downloadFeed(final Context context, String url, ResultCallback callback)
	{
		return updateFeed(context, url, callback);
	}
	
	/**
	 * Returns a FeedCacheItem in every case, and its feed is the stored copy rather than the
	 * parsed one.
	 */
	static FeedCacheItem updateFeed(final Context context, String url, ResultCallback callback) 
	{
		Feed feed = null;
		Feed storedFeed = null;
		FeedCacheItem cacheResult = null;
		try
		{
			// This lookup happens before loading, so it decides whether the download is a new
			// feed. If it throws, cacheResult is still null and the returned item carries
			// RESULT_FAIL_NOT_FOUND.
			storedFeed = findFeed(url);
	        UrlSource inputSource = new UrlSource(url);
	        cacheResult = (FeedCacheItem) AppContext.getInstance().getFeedModule().getFeedLoader().load(inputSource, callback);
			// the download succeeded only if these bits of the result code read 0x01000000
			int mask = 0x11000000;
			boolean skip = (cacheResult.getStatus() & mask) != ResultCodes.SUCCESS;
			if (!skip)
			{
				if (callback != null)
				{
					callback.onValue("Saving...");
				}

				feed = cacheResult.getFeed();
				if (feed != null)
				{
					if (storedFeed == null)
					{
						// a new feed becomes the stored one, even if saving it fails
						storedFeed = feed;
						Dao<Feed, String> feedDao = AppContext.getInstance().getDatabase().getHelper().getDao(Feed.class);		
						feedDao.create(feed);
					}

					// store the downloaded entries that are not known yet
					List<Entity> entries = feed.getEntries();
					// For an existing feed the repository gets the database row, not the parsed
					// copy, so new entries link to the id already saved.
					EntryRepository store = new EntryRepository(context, storedFeed);
					store.calculateDiff(entries, callback);
				}
				
				// When the result has no feed and none is stored, storedFeed stays null here.
				if (storedFeed != null)
				{
					// Reloading from the database gives all non-dropped entries, old and new,
					// ordered by pubdate.
					storedFeed.setEntries(getFeedEntries(storedFeed));
					storedFeed.setLastUpdated(new Date());
					getFeedDao().update(storedFeed);
				}
				
				if (callback != null)
				{
					callback.onProgress(storedFeed, cacheResult.getStatus());
				}
			}
			else
			{
				if (callback != null)
				{
					callback.onError(new Exception("Feed download failed with result [" + ResultCodes.getName(cacheResult.getStatus()) + "]"), cacheResult.getStatus());
				}
			}
			
		}
		catch (SQLException sql)
		{
			ErrorReporter.report(sql);
			if (callback != null)
			{
				callback.onError(sql, ResultCodes.RESULT_FAIL_INTERNAL_ERROR);
			}
			if (cacheResult != null)
			{
				cacheResult.setStatus(ResultCodes.RESULT_FAIL_INTERNAL_ERROR);
			}
		}
		
		if (cacheResult != null)
		{
			// The parsed feed is replaced by storedFeed, which is null when the load failed for a
			// feed never stored before.
			cacheResult.setFeed(storedFeed);
		}
		else
		{
			cacheResult = new FeedCacheItem();
			cacheResult.setStatus(ResultCodes.RESULT_FAIL_NOT_FOUND);
		}
		
		return cacheResult;
	}
}
