/*
 * Base for the app's screens. It removes the title bar and gives each instance its own Handler,
 * whose messages reach the overridable handleMessage hook.
 */
package com.cyvotia.app356595.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {
    /**
     * Each activity instance creates its own handler when the object is constructed, so getHandler
     * never returns null.
     */
    private Handler handler = new ActivityMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is set, so subclasses call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Hook for messages delivered to this activity's handler; does nothing by default.
     */
    protected void handleMessage(Message msg) {
    }

    public final Handler getHandler() {
        return handler;
    }
}
