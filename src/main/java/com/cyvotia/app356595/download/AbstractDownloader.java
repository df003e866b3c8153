/*
 * Streams a URL's body into an OutputStream on top of a subclass's fetch, which supplies a
 * DownloadResult holding a status, a stream and a declared length. downloadTo calls fetch once and
 * copies the stream in buffer-sized reads. Along the way it sends progress text to the optional
 * callback and stops with a too-large status once the running byte count passes maxSize. It
 * returns a ResultCodes value and closes the fetched stream once it has taken one.
 */
package com.cyvotia.app356595.download;

import android.content.Context;

import com.cyvotia.app356595.R;
import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.callbacks.StringCallback;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.TrackerModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AbstractDownloader implements Downloader {
    /**
     * 5242880 bytes is 5 × 1024 × 1024; a value of zero or less turns off the count limit in
     * downloadTo, and HttpDownloader also compares a declared length against it.
     */
    private long maxSize = 5242880;
    private int bufferSize = 4096;
    private final NumberFormat percentFormat = new DecimalFormat("##0");
    /**
     * Shows kilobytes with grouping and a "KB" suffix, e.g. 10240 bytes become "10KB".
     */
    private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
    protected Context context;

    public AbstractDownloader(Context context) {
        this.context = context;
    }

    @Override
    public abstract DownloadResult fetch(String url, StringCallback callback);

    @Override
    public final int downloadTo(String url, OutputStream os,
            StringCallback callback) {
        DownloadResult result;
        int status;
        InputStream is = null;

        try {
            result = this.fetch(url, callback);

            // Success category
            if ((result.status & 0x11000000) == ResultCodes.SUCCESS) {
                is = result.stream;
            } else {
                if (callback != null) {
                    callback.onValue(this.context
                            .getString(R.string.net_error));
                }
                return result.status;
            }

            if (callback != null) {
                callback.onValue(this.context
                        .getString(R.string.net_downloading));
            }

            BufferedInputStream bis = new BufferedInputStream(is,
                    this.bufferSize);
            // The copy buffer matches the BufferedInputStream's size, so each read can take up to
            // one full internal buffer.
            byte[] buf = new byte[this.bufferSize];
            long count = 0;
            int readSize = 0;
            // Stays -1 when the length is unknown, and then the progress text is shown in
            // kilobytes rather than as a percent.
            long totalSize = result.contentLength;
            while (true) {
                // read returns -1 at the end of the stream, which is the only way this loop ends
                // with success.
                readSize = bis.read(buf, 0, buf.length);
                if (readSize > 0) {
                    TrackerModule.getLogger().debug(
                            "Read [" + readSize + "] bytes");
                    count += readSize;

                    if (callback == null) {
                        // Do nothing
                    } else if (totalSize > 0) {
                        callback.onValue(this.context
                                .getString(R.string.net_downloading)
                                + this.percentFormat.format((count / (float) totalSize) * 100f)
                                + "%");
                    } else {
                        callback.onValue(this.context
                                .getString(R.string.net_downloading)
                                + this.sizeFormat.format((count / 1024f)));
                    }

                    // The check runs after the count grows but before the write, so the block that
                    // crosses the limit is not written, while earlier blocks are already in os.
                    if (this.maxSize > 0 && count > this.maxSize) {
                        status = ResultCodes.RESULT_FAIL_DATA_TOO_LARGE;
                        break;
                    }

                    TrackerModule.getLogger().debug(
                            "Writing [" + readSize + "] bytes");
                    os.write(buf, 0, readSize);
                }

                // status is set only here, at the too-large break or in the catch, so every path
                // out of the loop gives it a value.
                if (readSize < 0) {
                    status = ResultCodes.RESULT_SUCCESS;
                    break;
                }
            }
            // The flush also runs after the too-large break, so the bytes written before the limit
            // reach os.
            os.flush();
        } catch (IOException e) {
            // An IOException from reading, writing or flushing becomes the IO error status rather
            // than being thrown to the caller.
            ErrorReporter.report(e);
            status = ResultCodes.RESULT_FAIL_IO_ERROR;
        } finally {
            // is is non-null only after a success result, so a failed fetch has no stream to close
            // here.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
        }

        return status;
    }

    public final long getMaxSize() {
        return this.maxSize;
    }

    public final void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

}
