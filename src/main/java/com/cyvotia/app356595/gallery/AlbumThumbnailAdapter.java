/*
 * Supplies plain ImageView cells for a gallery grid or list of album thumbnails. Each cell's size
 * comes from the configured width and height properties, which default to 64, scaled by screen
 * density. createView builds each cell directly without inflating a layout, and findThumbnailView
 * treats the cell itself as the thumbnail target. The holder-setup and entry-binding hooks are
 * left empty.
 */
package com.cyvotia.app356595.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.feed.FeedAdapter;
import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.gallery.callback.ContextCallback;
import com.cyvotia.app356595.ui.ViewHolder;

public final class AlbumThumbnailAdapter extends FeedAdapter {

	/**
	 * Both sizes are read from configuration in the field initializers, then replaced by their
	 * density-scaled values in the constructor.
	 */
	private int thumbnailWidth = AppContext.getInstance().getConfigModule().getProperties().getInt("image.thumbnail.width", 64);
	private int thumbnailHeight = AppContext.getInstance().getConfigModule().getProperties().getInt("image.thumbnail.height", 64);
			
	public AlbumThumbnailAdapter( Context context, ContextCallback callback ) {
		super( context, callback );
		
		// scale the configured thumbnail size by the screen density
		float density = AppContext.getInstance().getDisplay().getDisplayMetrics().density;
				
		// The cast truncates, so a 64-unit width gives 96 pixels at density 1.5 and 85 pixels at
		// density 1.33 (85.12 truncated).
		thumbnailWidth = (int)( thumbnailWidth * density );
		thumbnailHeight = (int)( thumbnailHeight * density );
	}

	@Override
	public final View createView( LayoutInflater inflater ) {
		ImageView view = new ImageView(context);
		view.setLayoutParams( new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight ));
		view.setScaleType( ImageView.ScaleType.CENTER_CROP );
		// The 5-pixel padding is raw pixels and is not density-scaled, unlike the cell size.
		view.setPadding( 5, 5, 5, 5 );
		return view;
	}

	@Override
	public final void initHolder( View convertView, ViewHolder holder ) {

	}
	
	@Override
	public final void bindEntry( ViewHolder holder, Entity entity ) {

	}
	
	@Override
	public final ImageView findThumbnailView( View view ) {
		// The cast holds for cells built by createView, which are always ImageViews.
		return (ImageView)view;
	}
	
}
