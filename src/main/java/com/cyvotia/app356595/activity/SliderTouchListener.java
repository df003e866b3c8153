package com.cyvotia.app356595.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the refresh icon of the drawer handle refreshes; other touches go to the drawer.
 */
final class SliderTouchListener implements View.OnTouchListener {
    private final MainActivity activity;
    private final Rect rect;

    SliderTouchListener(MainActivity activity, Rect rect) {
        this.activity = activity;
        this.rect = rect;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are screen coordinates, so rect must be in screen coordinates too.
        if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.refresh();
            }
            // Down and move events inside the icon are consumed too, so the drawer starts no drag
            // there; refresh fires only on ACTION_UP.
            return true;
        }
        // Returning false leaves the event to the drawer.
        return false;
    }
}
