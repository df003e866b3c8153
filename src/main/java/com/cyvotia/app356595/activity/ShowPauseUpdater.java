/*
 * UI-thread task that puts the audio bar into its playing state: spinner and play icon hidden,
 * pause icon shown.
 */
package com.cyvotia.app356595.activity;

import android.view.View;

final class ShowPauseUpdater implements Runnable {
	private WebAudioControlsListener owner;

	ShowPauseUpdater(final WebAudioControlsListener webAudioControlsListener) {
		owner = webAudioControlsListener;
	}

	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
		owner.playIcon.setVisibility(View.GONE);
		owner.pauseIcon.setVisibility(View.VISIBLE);
	}
}
