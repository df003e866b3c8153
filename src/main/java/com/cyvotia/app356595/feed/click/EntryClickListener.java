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
    public final void onItemClick(AdapterView adapter, View view, int i, long l) {

        // The list must be backed by a FeedEntryAdapter, or this cast throws.
        FeedEntryAdapter feedAdapter = (FeedEntryAdapter) adapter.getAdapter();

        // create an intent for browsing the feedpage
        Intent in = new Intent(context, WebViewActivity.class);

        // load feedpage
        in.putExtra("url", feedAdapter.getFeedUrl());

        // load entry url
        Entity entity = feedAdapter.getFeed().get(i);
        // A missing entry still opens the feed page, just without an entry URL.
        if (entity != null)
            in.putExtra("entry_url", entity.getUrl());

        // start the activity!
        context.startActivity(in);


    }
}
