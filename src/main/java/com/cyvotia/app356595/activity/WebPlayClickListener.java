/*
 * Click handler that starts audio playback, but only while the activity's audio bar is shown.
 */
package com.cyvotia.app356595.activity;

import android.view.View;

final class WebPlayClickListener implements View.OnClickListener {
	private WebViewActivity activity;

	WebPlayClickListener(final WebViewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View view) {
		if (activity.audioShown) {
			activity.audioPlayer.play();
		}
	}
}
