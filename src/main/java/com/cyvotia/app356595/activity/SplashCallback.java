package com.cyvotia.app356595.activity;

import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.log.ErrorReporter;

/**
 * Tells the splash, once, that the first feed is ready or failed, by message 10001.
 */
final class SplashCallback implements ResultCallback {
    private final SplashActivity activity;
    /**
     * Read and set only inside the synchronized done().
     */
    private boolean done = false;

    SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends 10001 the first time only, from the load or from the wait thread.
     */
    final synchronized void done() {
        if (!done) {
            done = true;
            // Sent by whichever thread calls first; the handler delivers it on the splash's
            // thread.
            activity.getHandler().sendEmptyMessage(10001);
        }
    }

    @Override
    public final void onValue(String value) {
    }

    @Override
    public final void onSuccess(Object result, Integer resultCode) {
        done();
    }

    /**
     * The store reports a loaded feed, or a failed load, as progress.
     */
    @Override
    public final void onProgress(Object progress, Integer resultCode) {
        done();
    }

    @Override
    public final void onError(Exception exception, Integer resultCode) {
        // The splash still goes on after a failed load.
        ErrorReporter.report(exception);
        done();
    }
}
