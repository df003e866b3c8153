/*
 * Callback run when a URL is delivered. It shows the audio bar and, unless the same audio is
 * already playing, pauses any other playing track, resets the bar to a spinner with empty progress
 * and asks the player to prepare. The URL argument itself is not read; the audio to match comes
 * from the activity's entry.
 */
package com.cyvotia.app356595.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app356595.R;
import com.cyvotia.app356595.url.UrlCallback;

final class WebAudioListener implements UrlCallback {
	private WebViewActivity activity;

	WebAudioListener(final WebViewActivity activity) {
		this.activity = activity;
	}

	public final void onUrl(final String url) {
		WebViewActivity.showAudioPlayer(activity);
		
		final boolean wasPlaying = activity.audioPlayer.isPlaying();
		
		String audioUrl = activity.audioPlayer.getPlayingUrl();
		
		// A null playing URL counts as a mismatch, so in that case the player is always prepared
		// again.
		boolean mismatch = audioUrl == null || !(activity.entry.getPlayableAudioUrl().equals(audioUrl));

		if (mismatch && wasPlaying) {
			activity.audioPlayer.pause();
		}

		// If the same audio is already playing, it keeps going untouched; in every other case the
		// bar is reset and the player prepared.
		if (!wasPlaying || mismatch) {
			// individual references for all the stuff in the audiobar
			final View audioPlayer = activity.findViewById(R.id.audio_player);
			final ImageView playIcon = (ImageView) audioPlayer.findViewById(R.id.audiobar_play);
			final ImageView pauseIcon = (ImageView) audioPlayer.findViewById(R.id.audiobar_pause);
			final ProgressBar progressBar = (ProgressBar) audioPlayer.findViewById(R.id.audiobar_spinner);

			progressBar.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.GONE);
			pauseIcon.setVisibility(View.GONE);

			// Both primary and secondary progress are cleared so that position and buffer from an
			// earlier track are not shown.
			activity.audioProgress.setProgress(0);
			activity.audioProgress.setSecondaryProgress(0);

			activity.audioPlayer.prepare();
		}
		
		
	}
}
