package com.cyvotia.app356595.activity;

import android.view.View;

/**
 * Shows the playing state after a resume: pause icon shown, spinner and play icon hidden.
 */
final class ViewSwitchTask implements Runnable {
	private WebAudioControlsListener owner;

	ViewSwitchTask(final WebAudioControlsListener webAudioControlsListener) {
		owner = webAudioControlsListener;
	}

	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
		owner.playIcon.setVisibility(View.GONE);
		owner.pauseIcon.setVisibility(View.VISIBLE);
	}
}
