package com.cyvotia.app356595.activity;

/**
 * Lets the splash go on after max ms when the feed has not come by then.
 */
final class SplashWaitThread extends Thread {
    private final SplashActivity activity;
    private final int max;
    private final SplashCallback callback;

    SplashWaitThread(SplashActivity activity, int max, SplashCallback callback) {
        this.activity = activity;
        this.max = max;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // An interrupt only cuts the wait short; the splash still goes on.
            Thread.sleep(max);
        } catch (InterruptedException e) {
        }
        // Skips the call once the splash has handled the ready message; done() would send at most
        // once anyway.
        if (!activity.readyMessageHandled) {
            callback.done();
        }
    }
}
