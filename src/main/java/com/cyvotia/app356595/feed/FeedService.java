/*
 * Declares feed and entry lookups by URL, loading by URL with a result callback, and clear, which
 * FeedManager.loadFeed calls before it starts a new load.
 */
package com.cyvotia.app356595.feed;

import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.feed.components.Feed;

public interface FeedService {

    public Feed getFeed(String feedUrl);

    public Entity getEntry(String feedUrl, String entryUrl);

    public Feed findFeed(String feedUrl);

    public void loadFeed(String url, ResultCallback callback);

    public void clear();
}
