/*
 * Opens the web view screen when a feed row is tapped, passing the feed's url and the tapped
 * entry's url as intent extras.
 */
package com.cyvotia.app356595.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app356595.activity.WebViewActivity;
import com.cyvotia.app356595.feed.FeedEntryAdapter;
import com.cyvotia.app356595.feed.components.Entity;

public final class EntryClickListener implements AdapterView.OnItemClickListener {

    private Context context;


    public EntryClickListener(Context ctx) {
        context = ctx;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        // The list must be backed by a FeedEntryAdapter, or this cast fails.
        FeedEntryAdapter feedAdapter = (FeedEntryAdapter) parent.getAdapter();

        // create an intent for browsing the feedpage
        Intent intent = new Intent(context, WebViewActivity.class);

        // load feedpage
        intent.putExtra("url", feedAdapter.getFeedUrl());

        // load entry url
        Entity entity = feedAdapter.getFeed().get(position);
        // The entry is looked up in the adapter's Feed by row position. If it is null, the intent
        // carries only the feed url.
        if (entity != null)
            intent.putExtra("entry_url", entity.getUrl());

        // start the activity!
        context.startActivity(intent);


    }
}
