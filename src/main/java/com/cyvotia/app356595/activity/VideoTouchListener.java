/*
 * Touch handler that shows the video controls on each finger-down and schedules them to hide
 * again.
 */
package com.cyvotia.app356595.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
	private VideoViewActivityNew activity;
	
	VideoTouchListener(VideoViewActivityNew videoViewActivity) {
		this.activity = videoViewActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showControls();
			activity.scheduleHide();
		}

		// Returning false leaves the event unconsumed, so the view still gets its own handling of
		// the touch.
		return false;
	}
}
