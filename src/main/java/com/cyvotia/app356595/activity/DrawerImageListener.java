package com.cyvotia.app356595.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app356595.ui.CustomImageView;

/**
 * Opening or closing the drawer, or a new layout of the image, puts the image's hit area into the
 * given rect; the activity reference is held but not used here.
 */
final class DrawerImageListener implements SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener, CustomImageView.OnLayoutListener {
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
        MainActivity.updateRefreshHitRect(imageView, rect);
    }

    @Override
    public final void onDrawerClosed() {
        MainActivity.updateRefreshHitRect(imageView, rect);
    }

    @Override
    public final void onLayoutDone() {
        MainActivity.updateRefreshHitRect(imageView, rect);
    }


}
