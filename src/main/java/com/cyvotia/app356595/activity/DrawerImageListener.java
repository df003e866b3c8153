package com.cyvotia.app356595.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app356595.ui.CustomImageView;

/**
 * Opening the drawer repositions the image inside the given rect; the activity reference is held
 * but not used here.
 */
final class DrawerImageListener implements SlidingDrawer.OnDrawerOpenListener {
    private Rect rect;
    private CustomImageView imageView;
    private MainActivity activity;
        
    
    DrawerImageListener(MainActivity activity, CustomImageView imageView, Rect rect) {
        this.activity = activity;
        this.imageView = imageView;
        this.rect = rect;
    }



    @Override
    public final void onDrawerOpened() {
        MainActivity.positionDrawerImage(imageView, rect);
    }


}
