/*
 * Runs when a feed finishes loading. It looks the feed up by URL through the feed service and
 * attaches a fresh scroll listener and the adapter to the list view. It then switches to the
 * configured view, or to the error view when no feed is found. The adapter and target view id are
 * fixed at construction, while the list and section views come with each message.
 */
package com.cyvotia.app356595.feed.handlers;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.feed.FeedAdapter;
import com.cyvotia.app356595.feed.ScrollListener;
import com.cyvotia.app356595.feed.components.Feed;
import com.cyvotia.app356595.handler.ActivityMessageHandler;
import com.cyvotia.app356595.session2.TrackerModule;

import java.util.List;

/**
 * Binds a loaded feed from the database to its list view and restores the refresh button. The message
 * carries "url", "view" and "section_view".
 */
public final class FeedLoadedHandler implements ActivityMessageHandler {
    /**
     * Replaced on every message, so only the latest listener stays attached.
     */
    private ScrollListener scrollListener;
    private FeedAdapter adapter;
    private int viewId;

    public FeedLoadedHandler(FeedAdapter adapter, int viewId) {
        this.adapter = adapter;
        this.viewId = viewId;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message msg) {
        Bundle data = msg.getData();
        String url = data.getString("url");
        int listViewId = data.getInt("view");
        int sectionId = data.getInt("section_view");

        TrackerModule.getLogger().debug("Feed [" + url + "] loaded");
        AbsListView listView = (AbsListView) activity.findViewById(listViewId);

        // Refresh and progress are looked up inside the section view and either may be absent; the
        // section and list views themselves must exist.
        View sectionView = activity.findViewById(sectionId);
        View refreshView = sectionView.findViewById(R.id.slider_refresh);
        if(refreshView != null){
            refreshView.setVisibility(View.VISIBLE);
        }

        View progressView = sectionView.findViewById(R.id.slider_progress);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }

        // The message carries only the URL; the feed is fetched from the feed service, and null
        // means no stored reference.
        Feed feed = AppContext.getInstance().getFeedModule().getFeedService().getFeed(url);

        scrollListener = new ScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);

        if (feed != null) {
            adapter.setFeed(feed);
            adapter.setFeedUrl(url);
            List entries = feed.getEntries();
            // An empty or null entry list is only logged; the adapter is still bound with it.
            if (entries == null || entries.size() == 0) {
                TrackerModule.getLogger().warn("No entries for feed [" + url + "]");
            }
            // Entries are set and the adapter is reset and notified before it is attached to the
            // list.
            adapter.setEntries(entries);
            adapter.reset();
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);

            // A negative view id leaves the current view in place, on success and on failure
            // alike.
            if (viewId >= 0) {
                AppContext.getInstance().getViewManager().showView(viewId);
            }
        } else {
            TrackerModule.getLogger().error("No reference for feed [" + url + "]");
            if (viewId >= 0) {
                AppContext.getInstance().getViewManager().showView(R.id.errorview);
            }
        }
    }
}
