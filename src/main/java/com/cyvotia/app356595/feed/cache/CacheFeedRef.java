/*
 * Holds one cached feed and fills it either by parsing a local file or by asking the owning
 * FeedCache's fetcher for a remote copy. FeedCache.put gives each ref its cache manager, and both
 * checkCache and fetchRemote go through it to reach the fetcher and parser, so a ref has to be put
 * into a FeedCache before it loads. load clears the held feed and then hands off to the base
 * class, whose overridden hooks set the feed and return a ResultCodes status.
 */
package com.cyvotia.app356595.feed.cache;

import android.content.Context;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.cache.remote.RemoteCachePersistable;
import com.cyvotia.app356595.feed.components.Feed;
import com.cyvotia.app356595.feed.loader.FeedCacheItem;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.TrackerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {
    private Feed feed;
    private FeedCache cacheManager;
    
    public final Feed getFeed() {
        return feed;
    }

    @Override
    public final boolean isLoaded() {
        // Reports loaded whenever a feed is held, so this is false right after load clears it and
        // until a cache read or fetch sets one.
        return feed != null;
    }

    @Override
    public final boolean load(Context context, boolean tryRemote) {
        // The previous feed is dropped first so it cannot survive a reload in which neither hook
        // gets a result.
        feed = null;
        return super.load(context, tryRemote);
    }

    @Override
    public final boolean save(Context context) {
        // Always reports success and writes nothing here.
        return true;
    }

    @Override
    protected final int checkCache(Context context) {
        
        File file = getFile(context);
        TrackerModule.getLogger().log("Loading feed from [" + file.getAbsolutePath() +"]");
        
        int status = 0;
        
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                
                // The parsed feed is kept even when it has no entries, so isLoaded turns true
                // while the status below is RESULT_FAIL_NOT_FOUND.
                feed = cacheManager.getFetcher().getParser().parse(url, is);
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    // Age is in milliseconds, measured from the file's modified time. With the
                    // default -1, or any value <= 0, the file never expires. With 60000 and a file
                    // written 90000 ms ago, 90000 > 60000 gives status 256.
                    long maxLife = AppContext.getInstance().getConfigModule().getProperties().getLong("feed.max.life", -1L);
                    
                    if (maxLife <= 0) {
                        status = ResultCodes.RESULT_SUCCESS_FILE;
                    } else if (System.currentTimeMillis() - file.lastModified() > maxLife) {
                        // cached copy is older than the configured maximum life
                        status = 256;
                    } else {
                        status = ResultCodes.RESULT_SUCCESS_FILE;
                    }
                } else {
                    status = ResultCodes.RESULT_FAIL_NOT_FOUND;
                }
                
            } catch (FileNotFoundException e) {
                // FileNotFoundException has to be caught ahead of its superclass IOException, or
                // the later clause does not compile. It maps to the same status as a missing file.
                ErrorReporter.report(e);
                status = ResultCodes.RESULT_FAIL_NOT_FOUND;
            } catch (SAXException e) {
                ErrorReporter.report(e);
                status = ResultCodes.RESULT_FAIL_BAD_FEED;
            } catch (DOMException e) {
                ErrorReporter.report(e);
                status = ResultCodes.RESULT_FAIL_BAD_FEED;
            } catch (ParserConfigurationException e) {
                ErrorReporter.report(e);
                status = ResultCodes.RESULT_FAIL_INTERNAL_ERROR;
            } catch (IOException e) {
                ErrorReporter.report(e);
                status = ResultCodes.RESULT_FAIL_IO_ERROR;
            } catch (Exception e) {
                ErrorReporter.report(e);
                // Anything not caught above lands here as RESULT_FAIL_UNKNOWN, including a
                // NullPointerException when no cache manager or fetcher is set.
                status = ResultCodes.RESULT_FAIL_UNKNOWN;
            } finally {
                if (is != null) {
                    try {
                        // A failed close is only reported and leaves the status already chosen.
                        is.close();
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        } else {
            TrackerModule.getLogger().log("File [" + file.getAbsolutePath() + "] does not exist");
            status = ResultCodes.RESULT_FAIL_NOT_FOUND;
        }
        
        return status;
    }

    @Override
    protected final int fetchRemote(Context context, final ResultCallback callback) {
        int status;
        
        if (cacheManager.getFetcher() != null) {
            // The fetcher's result is cast to FeedCacheItem, and its status passes through as is.
            // When the item carries a feed, that feed replaces the held one, giving RESULT_SUCCESS
            // with at least one entry or RESULT_FAIL_BAD_FEED with none.
            FeedCacheItem item = (FeedCacheItem) cacheManager.getFetcher().load(this, callback);
            status = item.getStatus();
            
            if (item.getFeed() != null) {
                feed = item.getFeed();
                status = feed != null && feed.getEntries() != null && feed.getEntries().size() > 0 ? ResultCodes.RESULT_SUCCESS : ResultCodes.RESULT_FAIL_BAD_FEED;
            }
        } else {
            status = ResultCodes.RESULT_FAIL_NO_PROVIDER;
        }
        
        return status;
    }
    
    protected final void setCacheManager(FeedCache cache) {
        cacheManager = cache;
    }
}
