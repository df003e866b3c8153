/*
 * A feed loader built with neither a parser nor a downloader.
 */
package com.cyvotia.app356595.feed.loader;

public final  class EmptyFeedLoader extends FeedLoaderBase {
    protected EmptyFeedLoader() {
        super(null, null);
    }
}
