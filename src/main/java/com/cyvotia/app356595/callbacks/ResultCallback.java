package com.cyvotia.app356595.callbacks;

/**
 * Adds success, progress and error callbacks, each tagged with the request code it answers.
 */
public interface ResultCallback extends StringCallback {
 void onSuccess(Object result, Integer requestCode);
 void onProgress(Object progress, Integer requestCode);
 void onError(Exception exception, Integer requestCode);
}
