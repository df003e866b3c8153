/*
 * Turns downloaded feed data into cache records. createResult makes an empty FeedCacheItem, and
 * decode parses the input stream and stores the resulting feed with a success status in that item.
 */
package com.cyvotia.app356595.feed.loader;

import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.download.Downloader;
import com.cyvotia.app356595.feed.FeedParser;
import com.cyvotia.app356595.feed.components.Feed;
import com.cyvotia.app356595.i.DataSource;
import com.cyvotia.app356595.i.ResourceLoader;
import com.cyvotia.app356595.i.Statusable;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoaderBase extends ResourceLoader {

    private FeedParser parser;

    public FeedLoaderBase(FeedParser parser, Downloader downloader) {
        super(downloader);
        this.parser = parser;
    }

    @Override
    public final void decode(Statusable lastResult, DataSource request, InputStream input) throws SAXException, ParserConfigurationException {


        // lastResult must be the FeedCacheItem that createResult produces. The status is set only
        // after parsing returns, so a parser exception leaves the status untouched.
        FeedCacheItem item = (FeedCacheItem) lastResult;


        // The parser receives the request url along with the stream.
        Feed feed = parser.parse(request.getUrl(), input);
        item.setFeed(feed);
        item.setStatus(ResultCodes.RESULT_SUCCESS);


    }

    @Override
    public final Statusable createResult() {
        return new FeedCacheItem();
    }


    public final FeedParser getParser() {
        return parser;
    }
}
