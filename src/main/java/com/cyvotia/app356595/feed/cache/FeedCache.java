/*
 * Caches feeds keyed by URL string, each stored as a CacheFeedRef that put wires back to this
 * cache so the ref can reach the fetcher. getFeed, findFeed and getEntry only read what is already
 * cached and return null on a miss. loadFeed starts a load in the base LoadingCache and wraps the
 * caller's callback so that listeners receive a Feed rather than the ref. configure sets size and
 * timing from app properties.
 */
package com.cyvotia.app356595.feed.cache;

import android.content.Context;

import com.cyvotia.app356595.cache.CacheItem;
import com.cyvotia.app356595.cache.load.LoadingCache;
import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.config.AppProperties;
import com.cyvotia.app356595.feed.FeedService;
import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.feed.components.Feed;
import com.cyvotia.app356595.feed.loader.EmptyFeedLoader;
import com.cyvotia.app356595.util.ExternalStorage;

public final class FeedCache extends LoadingCache implements FeedService {
    
    private EmptyFeedLoader fetcher;
    
    protected FeedCache() {
        super(null, 0, 0);
    }
    
    @Override
    public final boolean put(Comparable relativeLocation, CacheItem item) {
        // A key that is not a String, or an item that is not a CacheFeedRef, throws
        // ClassCastException. The ref is wired to this cache before it is stored.
        String path = (String) relativeLocation;
        CacheFeedRef ref = (CacheFeedRef) item;
        ref.setCacheManager(this);
        return super.put(path, ref);
    }
    
    public final EmptyFeedLoader getFetcher() {
        return fetcher;
    }

    @Override
    public final Feed getFeed(String url) {
        CacheFeedRef ref = (CacheFeedRef) super.get(url);
        return (ref != null ? ref.getFeed() : null);
    }
    
    @Override
    public final Feed findFeed(String url) {
        return getFeed(url);
    }

    @Override
    public final Entity getEntry(String feedUrl, String entryHref) {
        Feed feed = getFeed(feedUrl);
        // No entry when the feed is not cached, since getFeed may return null.
        return feed != null ? feed.findByUrl(entryHref) : null;
    }

    @Override
    public final void loadFeed(String url, ResultCallback callback) {
        super.load(url, new FeedCacheCallback(this, callback));
    }
    
    @Override
    public final void configure(Context context) {
        // The base configuration runs first, then these properties are applied. Capacity is read
        // from a separate property when external storage is mounted, and either one defaults to
        // 5242880 bytes.
        super.configure(context);
        setDefaultTtl(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1));
        if (ExternalStorage.isMounted()) {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880L));
        } else {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(AppProperties.getInstance().getLong("feed.cache.reapCycle", -1));
    }

    @Override
    protected final boolean isRetryUnlimited() {
        return true;
    }
}
