/*
 * Tries a primary downloader and, on most failures, repeats the same request with a fallback, for
 * both downloadTo and fetch. A result counts as failed when its masked category equals
 * ResultCodes.FAIL. The too-large and out-of-memory codes are exceptions: they are returned as
 * they are, with no second attempt. init and release pass through to both delegates, the primary
 * first.
 */
package com.cyvotia.app356595.download;

import android.content.Context;

import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.callbacks.StringCallback;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.TrackerModule;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {
    private Downloader primary;
    private Downloader fallback;

    public FallbackDownloader(Downloader primary, Downloader fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public final int downloadTo(String url, OutputStream os, StringCallback callback) {
        // This code stays as the status if primary.downloadTo throws, and it then decides whether
        // the fallback runs.
        int status = ResultCodes.RESULT_FAIL_UNKNOWN;
        // The primary's data reaches os only when it succeeds, so a body it breaks off is never
        // followed there by the fallback's whole body.
        ByteArrayOutputStream primaryData = new ByteArrayOutputStream();
        try {
            status = this.primary.downloadTo(url, primaryData, callback);
            if ((0x11000000 & status) == ResultCodes.SUCCESS) {
                // If copying the buffer into os throws, the catch below reports it and status
                // keeps the primary's success code, so the fallback does not run.
                primaryData.writeTo(os);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        // Any error except size limit exceeded and out of memory triggers the fallback
        if ((0x11000000 & status) == ResultCodes.FAIL
                && status != ResultCodes.RESULT_FAIL_DATA_TOO_LARGE
                && status != ResultCodes.RESULT_FAIL_OUT_OF_MEMORY) {
            TrackerModule.getLogger().warn("Primary downloader ["
                    + this.primary.getClass().getSimpleName()
                    + "] failed, falling back to ["
                    + this.fallback.getClass().getSimpleName() + "]");
            // The fallback writes straight into os and gets the same callback, so its progress
            // text follows the primary's messages.
            status = this.fallback.downloadTo(url, os, callback);
        }

        return status;
    }

    @Override
    public final DownloadResult fetch(String url, StringCallback callback) {
        // The preset code stays in dr if primary.fetch throws, and the check below then judges
        // that code.
        DownloadResult dr = new DownloadResult();
        dr.status = ResultCodes.RESULT_FAIL_UNKNOWN;
        try {
            dr = this.primary.fetch(url, callback);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        // Any error except size limit exceeded and out of memory triggers the fallback
        if ((dr.status & 0x11000000) == ResultCodes.FAIL
                && dr.status != ResultCodes.RESULT_FAIL_DATA_TOO_LARGE
                && dr.status != ResultCodes.RESULT_FAIL_OUT_OF_MEMORY) {
            TrackerModule.getLogger().warn("Primary downloader ["
                    + this.primary.getClass().getSimpleName()
                    + "] failed, falling back to ["
                    + this.fallback.getClass().getSimpleName() + "]");
            // On this path the primary's result is replaced, and only the fallback's status and
            // stream reach the caller.
            dr = this.fallback.fetch(url, callback);
        }

        return dr;
    }

    @Override
    public final void init(Context context) {
        this.primary.init(context);
        this.fallback.init(context);
    }

    @Override
    public final void release(Context context) {
        this.primary.release(context);
        this.fallback.release(context);
    }
}
