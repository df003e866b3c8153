package com.cyvotia.app356595.callbacks;

/**
 * Adds success, progress and error callbacks, each tagged with the result code it reports.
 */
public interface ResultCallback extends StringCallback {
 void onSuccess(Object result, Integer resultCode);
 void onProgress(Object progress, Integer resultCode);
 void onError(Exception exception, Integer resultCode);
}
