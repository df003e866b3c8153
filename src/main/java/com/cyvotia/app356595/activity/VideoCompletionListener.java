/*
 * Completion handler for the video that rewinds to the start and restores the play icon, so the
 * next play tap starts again from the beginning.
 */
package com.cyvotia.app356595.activity;

import android.media.MediaPlayer;

import com.cyvotia.app356595.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private VideoViewActivityNew activity;
	
	VideoCompletionListener(VideoViewActivityNew videoViewActivity) {
		this.activity = videoViewActivity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.videoView.seekTo(0);
		activity.playButton.setImageResource(R.drawable.play_icon);
	}
}
