/*
 * Callback contract for handling an Android Message on behalf of a BaseActivity.
 */
package com.cyvotia.app356595.handler;

import android.os.Message;

import com.cyvotia.app356595.activity.BaseActivity;

public interface ActivityMessageHandler {

    void handleMessage(BaseActivity activity, Message msg);
}
