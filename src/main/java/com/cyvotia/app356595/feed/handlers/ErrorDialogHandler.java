/*
 * Swaps the progress indicator back to the refresh button and shows an error dialog with the text
 * carried in the message.
 */
package com.cyvotia.app356595.feed.handlers;

import android.os.Message;
import android.view.View;

import com.cyvotia.app356595.R;
import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.handler.ActivityMessageHandler;
import com.cyvotia.app356595.util.DialogUtils;

public final class ErrorDialogHandler implements ActivityMessageHandler {
    /**
     * Bundle key under which the sender puts the dialog text; a missing key yields a null message.
     */
    public static final String TEXT = "text";

    public ErrorDialogHandler() {
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message msg) {

        View refreshView = activity.findViewById(R.id.slider_refresh);

        View progressView = activity.findViewById(R.id.slider_progress);
        progressView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);

        String message = msg.getData().getString(TEXT);
        DialogUtils.showError(activity, message);
    }
}
