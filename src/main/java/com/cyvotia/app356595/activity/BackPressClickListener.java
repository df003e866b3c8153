/*
 * Click handler that triggers the video activity's back behaviour, but ignores taps while the
 * player controls are hidden.
 */
package com.cyvotia.app356595.activity;

import android.view.View;

final class BackPressClickListener implements View.OnClickListener {
	private VideoViewActivityNew activity;
	
	BackPressClickListener(VideoViewActivityNew videoViewActivity) {
		this.activity = videoViewActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.controlsVisible) {
			activity.onBackPressed();
		}
	}
}
