/*
 * Cache record that pairs a parsed Feed with the inherited status. FeedLoaderBase creates it and
 * fills it in.
 */
package com.cyvotia.app356595.feed.loader;

import com.cyvotia.app356595.feed.components.Feed;
import com.cyvotia.app356595.i.StatusHolder;

public final class FeedCacheItem extends StatusHolder {

    private Feed feed;

    public FeedCacheItem() {
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }
}
