package com.cyvotia.app356595.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.feed.components.Feed;
import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.image.cache.ImageCacheRef;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.ui.ViewHolder;
import com.cyvotia.app356595.util.IntPair;
import com.cyvotia.app356595.util.Strings;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Adapts a class of {@link com.cyvotia.app356595.feed.components.Entity} for display in an {@link
 * android.widget.ListView}
 */
public abstract class FeedAdapter extends BaseAdapter {

    private boolean enabled = true; // is this adapter enabled to use
    private boolean paused = false; // is this adapter paused from being used?
    private Feed feed;
    private List entries;
    private String feedUrl;
    private LayoutInflater inflater;
    /**
     * Image URLs already requested from the image cache; a URL stays here until reset() or until a
     * cached result shows an error, so each URL is requested at most once per reset.
     */
    private Set pendingImages = null;
    protected Context context;

    private ResultCallback imageCallback;

    public FeedAdapter(Context ctx, ResultCallback cb) {
        inflater = LayoutInflater.from(ctx);
        imageCallback = cb;
        pendingImages = new TreeSet();
        context = ctx;
    }


    /**
     * Returns the live list, not a copy; changes to it are seen by getCount and getView.
     */
    public final List getEntries() {
        return entries;
    }

    /**
     * The list is stored as given; the caller must call notifyDataSetChanged for the list view to
     * see the new rows.
     */
    public final void setEntries(List entries) {

        this.entries = entries;

    }

    @Override
    public int getCount() {
        // A null entry list counts as an empty adapter, so the list view shows no rows.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int position) {
        return (entries == null ? null : (Entity) entries.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across a change of entries.
        return position;
    }

    /**
     * reset this adapter, clearing the set of pending image requests
     */
    public final void reset() {
        TrackerModule.getLogger().info("Adapter reset");
        if (pendingImages != null)
            pendingImages.clear();
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        //get the entry
        Entity entity = (Entity) entries.get(position);


        // try to reuse an existing view
        if (view == null) {
            // a new view must be made using the child-class implementation
            view = createView(inflater);

            // and then assign the components
            holder = new ViewHolder();
            // The subclass fills the holder before the thumbnail is looked up; the thumbnail
            // starts hidden until an image is known to be usable.
            initHolder(view, holder);
            holder.thumbnail = findThumbnailView(view);
            holder.thumbnail.setVisibility(View.GONE);

            // store the holder on the view
            view.setTag(holder);

        } else {
            // this view is already setup and is able to be bound, only.
            holder = (ViewHolder) view.getTag();

        }

        // store the entity for any event handlers to get
        holder.entity = entity;

        // use the child class implementation to bind the entry data to the view
        try {
            // A failing bind is reported and the row is still returned, so the thumbnail logic
            // below runs even when text binding broke.
            bindEntry(holder, entity);
        } catch (Exception ex) {
            // if something went wrong here, don't crash!
            ErrorReporter.report(ex);
        }

        // --------------------------------------------------------------------
        // load thumbnails if available
        //

        // try to get the thumbnail url
        String imageUrl = entity.getThumbnailUrl();

        // if there's no thumbnail, try the image url
        if (Strings.isBlankOrNull(imageUrl)) {
            imageUrl = entity.getImageUrl();
        }

        // Stays false unless the cached drawable exists, has no error and is large enough.
        boolean hasImage = false;

        // if there's an image url...
        if (!Strings.isBlankOrNull(imageUrl)) {

            TrackerModule.getLogger().debug("Feed entry has image [" + imageUrl + "]");

            // grab the result from the image cache
            ImageCacheRef imageRef = (ImageCacheRef) AppContext.getInstance().getImageModule().getImageCache().get(imageUrl);

            // if we have a result, and we got an image without error
            if (imageRef != null && imageRef.getDrawable() != null) {

                hasImage = true;

                // if an error occurred...
                if (imageRef.getDrawable().isBitmapRecycled()) {
                    hasImage = false;
                    // Dropping an errored URL from the pending set allows a later getView to
                    // request it again.
                    pendingImages.remove(imageUrl);
                }
            }

            if (hasImage) {
                // ensure the sum of both dimensions is 100px or larger
                IntPair size = imageRef.getDimensions();

                // this is the sum of both dimensions of the image
                int pxSize = size.first + size.second;

                if (pxSize < 100) {
                    TrackerModule.getLogger().debug("image is too small [" + pxSize + "], ");
                    hasImage = false;
                }
            }

            // reset imageview content
            holder.thumbnail.setImageBitmap(null);
            // Recycled rows may still show another entry's image, so the thumbnail is cleared
            // before the decision below.
            holder.thumbnail.setVisibility(View.GONE);

            // if it loaded okay, assign it to the UI
            if (hasImage) {
                holder.thumbnail.setImageDrawable(imageRef.getDrawable());
                holder.thumbnail.setVisibility(View.VISIBLE);
            }
            // if it had no result, try to get it
            else if (imageRef != null && !pendingImages.contains(imageUrl)) {
                TrackerModule.getLogger().debug("No image for [" + imageUrl + "], last result was [" + ResultCodes.getName(imageRef.getResult()) + "]. Requesting...");
                pendingImages.add(imageUrl);
                // The callback given to the constructor is expected to refresh the list once the
                // image arrives.
                AppContext.getInstance().getImageModule().getImageCache().load(imageUrl, imageCallback);
            } else if (imageRef == null) {
                TrackerModule.getLogger().error("No cache record for [" + imageUrl + "].  This should not happen. Check the cache factory for this type.");
            }
        }
        // if there was no image url at all
        else {
            TrackerModule.getLogger().debug("Feed entry has NO image");
            // reset imageview content
            holder.thumbnail.setImageBitmap(null);
            // Clearing here too keeps a recycled row from showing the previous entry's thumbnail.
            holder.thumbnail.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * make a view from an inflater
     */
    public abstract View createView(LayoutInflater inflater);

    /**
     * initialize the holder with component references
     */
    public abstract void initHolder(View v, ViewHolder holder);

    /**
     * bind data to the holder
     */
    public abstract void bindEntry(ViewHolder holder, Entity entity);

    /**
     * find the thumbnail view in the new view
     */
    public abstract ImageView findThumbnailView(View v);

    /**
     * Enabled and paused are plain flags; this class only stores them and does not check them in
     * getView.
     */
    public final synchronized boolean isEnabled() {
        return enabled;
    }

    protected final synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public final synchronized void pause() {
        paused = true;
    }

    public final synchronized void resume() {
        paused = false;
    }

    /**
     * Unlike pause and resume, this read is not synchronized.
     */
    public final boolean isPaused() {
        return paused;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed newFeed) {
        feed = newFeed;
    }

    public final String getFeedUrl() {
        return feedUrl;
    }

    public final void setFeedUrl(String url) {feedUrl = url;}

}
