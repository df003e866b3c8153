/*
 * Gathers the arguments for a Millennial Media ad view in one object: the ad tag, ad type, refresh
 * interval, a metadata table and a fixed-size flag. The refresh interval has no setter, so it
 * stays -1, and fixed size can only be turned on.
 */
package com.cyvotia.app356595.e.millennial;

import java.util.Hashtable;

public final class MillennialAdParams {
    private String apId;
    private String adType;
    private int refreshInterval = -1;
    private Hashtable metadata;
    private boolean fixedSize = false;

    public final String getApId() {
        return apId;
    }

    public final void setApId(String apId) {
        this.apId = apId;
    }

    public final String getAdType() {
        return adType;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    public final Hashtable getMetadata() {
        return metadata;
    }

    public final void setMetadata(Hashtable metadata) {
        this.metadata = metadata;
    }

    public final boolean isFixedSize() {
        return fixedSize;
    }

    public final void enableFixedSize() {
        this.fixedSize = true;
    }
}
