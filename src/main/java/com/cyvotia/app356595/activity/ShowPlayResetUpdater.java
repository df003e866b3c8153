package com.cyvotia.app356595.activity;

import android.view.View;

/**
 * Shows play and hides pause, leaving the spinner untouched.
 */
final class ShowPlayResetUpdater implements Runnable {
	private WebAudioControlsListener owner;

	ShowPlayResetUpdater(final WebAudioControlsListener webAudioControlsListener) {
		owner = webAudioControlsListener;
	}

	public final void run() {
		owner.playIcon.setVisibility(View.VISIBLE);
		owner.pauseIcon.setVisibility(View.GONE);
	}
}
