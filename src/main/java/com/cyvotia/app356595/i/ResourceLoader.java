package com.cyvotia.app356595.i;

import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.download.Downloader;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.TrackerModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Can load a given {@link DataSource} and fill in the
 * appropriate {@link Statusable} using
 * {@link ResourceLoader#decode(Statusable, DataSource, InputStream)}.
 */
public abstract class ResourceLoader {
    
    /**
     * The {@link Downloader} responsible for getting a resource from a remote
     * location
     */
    private Downloader downloader;
    
    /**
     * Construct by passing the downloader to use
     * 
     * @param downloader
     */
    public ResourceLoader(Downloader downloader) {
        this.downloader = downloader;
    }
    
    /**
     * Load the given data source into memory and call
     * {@link ResourceLoader#decode(Statusable, DataSource, InputStream)} to
     * allow subclasses to interpret the result.
     * 
     * @param source
     * @param callback
     * @return The {@link Statusable}
     */
    public final Statusable load(DataSource source,
            ResultCallback callback) {
        // The result is created first, so a status is always returned even when the download
        // fails.
        Statusable result = createResult();
        
        String url = source.getUrl();
        
        ByteArrayOutputStream memCache = null;
        byte[] data = null;
        // The whole response is buffered in memory before decoding, so large resources cost their
        // full size in heap.
        memCache = new ByteArrayOutputStream();
        try {
            TrackerModule.getLogger().debug("Writing data to memory buffer");
            // The downloader's return value becomes the status, and it decides whether decoding
            // happens.
            result.setStatus(downloader.downloadTo(url, memCache,
                    callback));
            // Reached only if downloadTo returns normally; if it throws, the exception propagates
            // after the buffer is closed.
            data = memCache.toByteArray();
            TrackerModule.getLogger().debug("Data written to memory buffer");
        } finally {
            try {
                memCache.close();
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
        }
        
        // only decode when the download reported success
        if ((result.getStatus() & 0x11000000) == ResultCodes.SUCCESS) {
            
            InputStream input = new ByteArrayInputStream(data);
            try {
                this
                        .decode(
                                result, source,
                                input);
                // On success the status is whatever decode left in the result.
                return result;
            } catch (SAXException sae) {
                result.setStatus(ResultCodes.RESULT_FAIL_BAD_FEED);
                ErrorReporter.report(sae);
            } catch (DOMException de) {
                result.setStatus(ResultCodes.RESULT_FAIL_BAD_FEED);
                ErrorReporter.report(de);
            } catch (ParserConfigurationException pce) {
                result.setStatus(ResultCodes.RESULT_FAIL_INTERNAL_ERROR);
                ErrorReporter.report(pce);
            } catch (Exception e) {
                // Anything not matched above, including runtime failures inside decode, is
                // reported as a connection failure.
                ErrorReporter.logWarning("Connection failure "
                        + source.getUrl(), e);
                
                result.setStatus(ResultCodes.RESULT_FAIL_IO_ERROR);
            } finally {
                try {
                    input.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
        }
        
        return result;
    }
    
    /**
     * Parse the given input stream and fill in the given
     * {@link Statusable}
     * 
     * @param result
     * @param source
     * @param input
     */
    public abstract void decode(Statusable result,
            DataSource source, InputStream input) throws SAXException,
            ParserConfigurationException;
    
    /**
     * Create a {@link Statusable}
     * 
     * @return the new, empty result
     */
    public abstract Statusable createResult();
    
}
