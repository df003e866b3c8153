package com.cyvotia.app356595.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The activity's handler; every message goes to the activity's handleMessage.
 */
final class ActivityMessageHandler extends Handler {
    /**
     * The activity is held strongly while messages are queued.
     */
    private final BaseActivity activity;

    /**
     * No looper is passed, so messages run on the thread that creates the handler.
     */
    ActivityMessageHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
