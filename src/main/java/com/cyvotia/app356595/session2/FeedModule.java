/*
 * Builds the feed pipeline when the component starts: an HTTP downloader with a URL downloader as
 * fallback, a feed loader that parses RSS or Atom data through that downloader, and a
 * database-backed feed store. Stopping releases the downloader before the base stop runs.
 */
package com.cyvotia.app356595.session2;

import android.content.Context;

import com.cyvotia.app356595.config.AppProperties;
import com.cyvotia.app356595.download.Downloader;
import com.cyvotia.app356595.download.FallbackDownloader;
import com.cyvotia.app356595.download.HttpDownloader;
import com.cyvotia.app356595.download.UrlDownloader;
import com.cyvotia.app356595.feed.FeedService;
import com.cyvotia.app356595.feed.loader.FeedLoader;
import com.cyvotia.app356595.feed.parser.RssAtomFeedParser;

import java.io.IOException;

public final class FeedModule extends BaseComponent {
    
    private FeedService feedStore;
    private Downloader downloader;
    private FeedLoader feedLoader;
    @Override
    protected final boolean onStart(Context context) {
        HttpDownloader httpDownloader = new HttpDownloader(context);
        UrlDownloader urlDownloader = new UrlDownloader(context);
        // The HTTP size limit comes from feed.provider.maxDataSizeBytes, with 5242880 bytes (5
        // MiB) passed as the default.
        httpDownloader.setMaxSize(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5242880L));
        urlDownloader.setMaxSize(urlDownloader.getMaxSize());
        downloader = new FallbackDownloader(httpDownloader, urlDownloader);
        downloader.init(context);
        // The loader gets the combined downloader, so a fetch can fall back from HTTP to the URL
        // downloader.
        feedLoader = new FeedLoader(new RssAtomFeedParser(), downloader);
        // The store is the database FeedLoader, a different class from the feed package FeedLoader
        // held in feedLoader.
        feedStore = new com.cyvotia.app356595.data.FeedLoader(context);
        return true;
    }
    
    /**
     * Returns null until onStart has run.
     */
    public final FeedService getFeedService() {
        return feedStore;
    }
    
    public final FeedLoader getFeedLoader() {
        return feedLoader;
    }
    
    @Override
    protected final void onStop(Context context) throws IOException {
        // The null check covers a stop without a prior start, when no downloader was built.
        if(downloader != null) {
            downloader.release(context);
        }
        super.onStop(context);
    }
}
