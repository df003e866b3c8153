/*
 * Concrete feed loader that only passes its parser and downloader on to FeedLoaderBase.
 */
package com.cyvotia.app356595.feed.loader;

import com.cyvotia.app356595.download.Downloader;
import com.cyvotia.app356595.feed.FeedParser;

public final class FeedLoader extends FeedLoaderBase {
    public FeedLoader(FeedParser parser, Downloader downloader) {
        super(parser, downloader);
    }

}
