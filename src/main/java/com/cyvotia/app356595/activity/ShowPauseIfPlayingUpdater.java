/*
 * UI-thread task that acts only if the activity's audio player is still playing. It then makes the
 * audio bar visible and shows the pause icon, with the spinner and play icon hidden.
 */
package com.cyvotia.app356595.activity;

import android.view.View;

final class ShowPauseIfPlayingUpdater implements Runnable {
	private WebAudioControlsListener owner;

	ShowPauseIfPlayingUpdater(final WebAudioControlsListener webAudioControlsListener) {
		owner = webAudioControlsListener;
	}

	public final void run() {
		if (owner.activity.audioPlayer.isPlaying()) {
			WebViewActivity.showAudioPlayer(owner.activity);

			owner.playIcon.setVisibility(View.GONE);
			owner.progressBar.setVisibility(View.GONE);
			owner.pauseIcon.setVisibility(View.VISIBLE);
		}
	}
}
