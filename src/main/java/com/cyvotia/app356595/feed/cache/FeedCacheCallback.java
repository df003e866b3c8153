/*
 * Adapts a caller's ResultCallback to cache loads: success and progress arrive with a
 * CacheFeedRef, which is unwrapped to its Feed, while values and errors pass through unchanged.
 */
package com.cyvotia.app356595.feed.cache;

import com.cyvotia.app356595.callbacks.ResultCallback;

final class FeedCacheCallback implements ResultCallback {

    private FeedCache cache;
    private ResultCallback callback;
    
    FeedCacheCallback(FeedCache cache, ResultCallback callback) {
        this.cache = cache;
        this.callback = callback;
    }
    
    @Override
    public final void onSuccess(Object item, Integer status) {
        // Any item other than a CacheFeedRef throws ClassCastException, and the Feed passed on is
        // null if the ref holds none.
        CacheFeedRef ref = (CacheFeedRef) item;
        callback.onSuccess(ref.getFeed(), status);
    }

    @Override
    public final void onProgress(Object item, Integer status) {
        CacheFeedRef ref = (CacheFeedRef) item;
        callback.onProgress(ref.getFeed(), status);
    }

    @Override
    public final void onValue(String value) {
        callback.onValue(value);
    }

    @Override
    public final void onError(Exception e, Integer code) {
        callback.onError(e, code);
    }
}
