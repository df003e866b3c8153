/*
 * Opens AlbumImageActivity for a tapped album item, passing the entry's image URL and title as the
 * "url" and "caption" extras.
 */
package com.cyvotia.app356595.gallery.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app356595.activity.AlbumImageActivity;
import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.gallery.AlbumThumbnailAdapter;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	private Context context;
	
	public AlbumItemClickListener( Context context ) {
		this.context = context;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// This assumes the list's adapter is an AlbumThumbnailAdapter and that the position
		// indexes its entries directly; any other adapter type throws ClassCastException.
		Entity entity = (Entity) ((AlbumThumbnailAdapter)parent.getAdapter()).getEntries().get( position );
		
		Intent intent =  new Intent(context, AlbumImageActivity.class );
		intent.putExtra( "url", entity.getImageUrl() );
		intent.putExtra( "caption", entity.getTitle() );
		
		context.startActivity(intent);
	}

}
