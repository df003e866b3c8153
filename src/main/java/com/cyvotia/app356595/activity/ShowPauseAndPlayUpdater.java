/*
 * UI-thread task run once audio is prepared. It hides the spinner and play icon, shows the pause
 * icon, then starts the activity's audio player.
 */
package com.cyvotia.app356595.activity;

import android.view.View;

final class ShowPauseAndPlayUpdater implements Runnable {
	private WebAudioControlsListener owner;

	ShowPauseAndPlayUpdater(final WebAudioControlsListener webAudioControlsListener) {
		owner = webAudioControlsListener;
	}

	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
		owner.playIcon.setVisibility(View.GONE);
		owner.pauseIcon.setVisibility(View.VISIBLE);
		owner.activity.audioPlayer.play();
	}
}
