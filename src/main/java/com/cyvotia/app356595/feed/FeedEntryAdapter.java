/*
 * Supplies the row layout and data binding for a list of feed entries, plugging into FeedAdapter's
 * getView. When no row can be reused, createView inflates one, initHolder caches its subviews and
 * colors, and findThumbnailView hands back the image slot that the parent fills. bindEntry then
 * runs on every call, for new and reused rows alike, while thumbnail loading stays in the parent.
 */
package com.cyvotia.app356595.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.config.AppConfig;
import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.image.a.LoadCallback;
import com.cyvotia.app356595.ui.ViewHolder;
import com.cyvotia.app356595.util.DateFormats;
import com.cyvotia.app356595.util.Strings;

/**
 * {@link FeedAdapter} implementation for {@link com.cyvotia.app356595.feed.components.Entity} objects
 */
public final class FeedEntryAdapter extends FeedAdapter {


    /**
     * The callback goes to the parent, which passes it to the image cache's load call for each
     * thumbnail it requests.
     */
    public FeedEntryAdapter(Context ctx, LoadCallback imageCallback) {
        super(ctx, imageCallback);
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        // Inflated with no parent view, so the root layout's params are not applied. FeedAdapter
        // calls this only when it has no view to reuse.
        return inflater.inflate(R.layout.feed_entry, null);
    }


    @Override
    public final void initHolder(View v, ViewHolder holder) {
        // Runs once per new row, before findThumbnailView. The references are kept in the holder
        // so that reused rows skip findViewById.
        holder.listRow = (ViewGroup) v.findViewById(R.id.list_row);
        holder.title = (TextView) v.findViewById(R.id.entryTitle);
        holder.description = (TextView) v.findViewById(R.id.entryDescription);
        holder.authorName = (TextView) v.findViewById(R.id.authorName);
        holder.pubDate = (TextView) v.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) v.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) v.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) v.findViewById(R.id.entryMovieIcon);


        // Title and description colors are set again in bindEntry, so reused rows still follow the
        // config's header style.
        holder.description.setTextColor(AppContext.getInstance().getConfigModule().getAppConfig().getHeaderStyle().getRowDescColor());
        holder.title.setTextColor(AppContext.getInstance().getConfigModule().getAppConfig().getHeaderStyle().getRowTitleColor());
        // The date color comes from a resource and is set only here, not on each bind.
        holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));

    }

    @Override
    public final void bindEntry(ViewHolder holder, Entity entity) {
        // set some media elements
        String audio = entity.getPlayableAudioUrl();
        // Every field and icon below is set in both branches because rows are recycled; dropping a
        // branch would leave the previous entry's data showing.
        String video = entity.getPlayableVideoUrl();
        // Only the latitude is checked, so a non-blank latitude alone is enough to show the geo
        // icon.
        String geo = entity.getGeoPointLat();
        AppConfig config = AppContext.getInstance().getConfigModule().getAppConfig();

        // set the visibility of the video/audio/geo icons
        if (holder.movieIcon != null) {
            // The null checks let a layout that lacks one of these views still bind.
            if (!Strings.isBlankOrNull(video)) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                holder.movieIcon.setVisibility(View.GONE);
            }
        }
        if (holder.audioIcon != null) {
            if (!Strings.isBlankOrNull(audio)) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }
        if (holder.geoIcon != null) {
            if (!Strings.isBlankOrNull(geo)) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }

        // set the main view
        if (holder.title != null) {
            holder.title.setText(entity.getTitle());
            holder.title.setTextColor(config.getHeaderStyle().getRowTitleColor());
        }

        // set the details view
        if (holder.description != null) {
            holder.description.setText(entity.getSummary());
            holder.description.setTextColor(config.getHeaderStyle().getRowDescColor());
        }

        // set author
        if (holder.authorName != null) {
            // GONE rather than INVISIBLE, so a missing author takes up no space in the row.
            if (!Strings.isBlankOrNull(entity.getAuthorName())) {
                holder.authorName.setVisibility(View.VISIBLE);
                holder.authorName.setTextColor(config.getHeaderStyle().getRowTitleColor());
                holder.authorName.setText(entity.getAuthorName());
            } else {
                holder.authorName.setVisibility(View.GONE);
            }
        }

        // set date
        if (holder.pubDate != null) {
            if (entity.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                // Uses the shared dateTimeFormat, so every row shows dates in the same format.
                holder.pubDate.setText(DateFormats.dateTimeFormat.format(entity.getPubdate()));
            } else {
                holder.pubDate.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public final ImageView findThumbnailView(View v) {
        // The parent hides this view when the row is created. It shows the view only when a cached
        // image's width plus height is at least 100 px.
        return (ImageView) v.findViewById(R.id.entryIcon);
    }
}
