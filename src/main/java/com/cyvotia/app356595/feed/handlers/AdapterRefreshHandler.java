/*
 * On each message, redraws the feed list when its adapter is enabled and otherwise tells the
 * adapter to pause.
 */
package com.cyvotia.app356595.feed.handlers;

import android.os.Message;

import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.feed.FeedAdapter;
import com.cyvotia.app356595.handler.ActivityMessageHandler;

public final class AdapterRefreshHandler implements ActivityMessageHandler {
    private FeedAdapter adapter;
    public AdapterRefreshHandler(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message msg) {
        if (adapter.isEnabled()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.pause();
        }
    }
}
