/*
 * Carries what fetch found: a ResultCodes status, the open body stream, and the declared length,
 * -1 when unknown.
 */
package com.cyvotia.app356595.download;

import java.io.InputStream;

public final class DownloadResult {
    public int status;
    public InputStream stream;
    public long contentLength;

    public DownloadResult() {
        this.contentLength = -1;
    }
}
