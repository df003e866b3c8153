/*
 * Sets out the downloader contract: fetch opens a body stream, downloadTo copies one into an
 * OutputStream and returns a status, and init and release take a Context.
 */
package com.cyvotia.app356595.download;

import android.content.Context;

import com.cyvotia.app356595.callbacks.StringCallback;

import java.io.OutputStream;

public interface Downloader {
    int downloadTo(String url, OutputStream os, StringCallback callback);

    DownloadResult fetch(String url, StringCallback callback);

    void init(Context context);

    void release(Context context);
}
