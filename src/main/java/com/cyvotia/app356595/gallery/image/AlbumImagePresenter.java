/*
 * Handles the activity message that signals an album image has finished loading. It looks up the
 * image URL in the app's image cache and, if a usable drawable is found, shows it along with the
 * caption. It then switches the ViewFlipper to child 1 for the image or child 2 for the failure
 * view. The drawable is kept in a static field shared by all instances, so recycleCachedDrawable
 * frees whichever bitmap was loaded last.
 */
package com.cyvotia.app356595.gallery.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.image.cache.ImageCacheRef;
import com.cyvotia.app356595.handler.ActivityMessageHandler;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.ui.SafeBitmapDrawable;

public final class AlbumImagePresenter implements ActivityMessageHandler {
	
	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView caption;
	private String imageUrl;
	private String captionText;
		
	private static SafeBitmapDrawable cachedDrawable;
	
	public AlbumImagePresenter( ViewFlipper flipper, ImageView view, TextView caption, String imageUrl, String captionText ) {
		this.flipper = flipper;
		this.imageView = view;
		this.caption = caption;
		this.imageUrl = imageUrl;
		this.captionText = captionText;
	}

	@Override
	public final void handleMessage( BaseActivity uiContext, Message message ) {
		
		TrackerModule.getLogger().info( "Image [" + imageUrl + "] loaded" );
		
		// index of the flipper child to show
		int state;
		
		ImageCacheRef ref = (ImageCacheRef)AppContext.getInstance().getImageModule().getImageCache().get(imageUrl);
		
		// When the cache has no entry, the static drawable from an earlier load is kept, and it is
		// still shown if its bitmap has not been recycled.
		if( ref != null ) {
			cachedDrawable = ref.loadDrawable(uiContext);
		}
		
		if( cachedDrawable != null && !cachedDrawable.isBitmapRecycled() ) {
			imageView.setImageDrawable(cachedDrawable);
			if( caption != null ) {
				caption.setText( captionText );
			}
			state = 1;
		} else {
			TrackerModule.getLogger().warn("No valid reference for image [" + imageUrl + "]");
			state = 2;
		}
		
		flipper.setDisplayedChild( state );
	}
	
	public static void recycleCachedDrawable() {
		if( cachedDrawable != null ) {
			cachedDrawable.getBitmap().recycle();
			System.gc();
		}
	}
}
