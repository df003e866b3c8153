/*
 * UI-thread task that shows the play icon and hides the pause icon, leaving the spinner's
 * visibility unchanged.
 */
package com.cyvotia.app356595.activity;

import android.view.View;

final class ShowPlayUpdater implements Runnable {
	private WebAudioControlsListener owner;

	ShowPlayUpdater(final WebAudioControlsListener webAudioControlsListener) {
		owner = webAudioControlsListener;
	}

	public final void run() {
		owner.playIcon.setVisibility(View.VISIBLE);
		owner.pauseIcon.setVisibility(View.GONE);
	}
}
