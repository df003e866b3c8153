/*
 * SlidingDrawer that logs each touch event it handles and always reports its touch events as
 * consumed, leaving interception as the superclass does it.
 */
package com.cyvotia.app356595.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app356595.session2.TrackerModule;

public class CustomSlidingDrawer extends SlidingDrawer {

    public CustomSlidingDrawer( Context context, AttributeSet attrs, int defStyle ) {

        super( context, attrs, defStyle );
    }

    public CustomSlidingDrawer( Context context, AttributeSet attrs ) {

        super( context, attrs );
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent event ) {
        // Delegates as is, so whether touches are taken from children stays the SlidingDrawer
        // default.
        return super.onInterceptTouchEvent( event );
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {

        // Logs once per MotionEvent, so a drag writes an entry for every move event.
        TrackerModule.getLogger().log( "CustomSlidingDrawer touched" );

        // The drawer tracks the drag, then the event is consumed here so it doesn't propagate to
        // parent elements
        super.onTouchEvent( event );
        // The superclass result is discarded, so true is returned even for touches the drawer
        // would not take.
        return true;
    }
}
