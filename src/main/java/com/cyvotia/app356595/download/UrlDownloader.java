/*
 * Fetches a URL with java.net.URL.openStream and keeps no connection pool, so init and release do
 * nothing. It reports success as soon as the stream opens and leaves contentLength at -1.
 * downloadTo therefore shows progress in kilobytes and applies the size limit only by counting
 * bytes.
 */
package com.cyvotia.app356595.download;

import android.content.Context;

import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.callbacks.StringCallback;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.TrackerModule;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends AbstractDownloader {
    private int connectTimeout;
    private int readTimeout;

    public UrlDownloader(Context context) {
        super(context);
        this.connectTimeout = 20000;
        this.readTimeout = 20000;
    }

    @Override
    public final void init(Context context) {
        // Nothing to do
    }

    @Override
    public final void release(Context context) {
        // Nothing to do
    }

    @Override
    public final DownloadResult fetch(String url, StringCallback callback) {
        DownloadResult dr = new DownloadResult();
        try {
            TrackerModule.getLogger().info("Opening URL [" + url + "]");
            // For http URLs an error reply comes out of openStream as an IOException, and a 404 as
            // a FileNotFoundException, which is mapped to not-found below.
            dr.stream = new URL((url)).openStream();
            dr.status = ResultCodes.RESULT_SUCCESS;
        } catch (MalformedURLException e) {
            ErrorReporter.logWarningMessage("Invalid URL " + url, e);
            dr.status = ResultCodes.RESULT_FAIL_INVALID_URL;
        } catch (ConnectTimeoutException e) {
            ErrorReporter.logWarningMessage("Connection timeout " + url, e);
            dr.status = ResultCodes.RESULT_FAIL_TIMEOUT;
        } catch (java.io.FileNotFoundException e) {
            ErrorReporter.logWarningMessage("Resource not found " + url, e);
            dr.status = ResultCodes.RESULT_FAIL_NOT_FOUND;
        } catch (IOException e) {
            ErrorReporter.logWarningMessage("Connection failure " + url, e);
            dr.status = ResultCodes.RESULT_FAIL_IO_ERROR;
        }
        return dr;
    }
}
