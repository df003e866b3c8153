/*
 * Playback listener for the video activity's audio player that reacts to one event only. Every
 * other callback is empty.
 */
package com.cyvotia.app356595.activity;

import com.cyvotia.app356595.media.audio.PlaybackListener;

final class VideoAudioListener implements PlaybackListener {
	private VideoViewActivityNew activity;

	VideoAudioListener(VideoViewActivityNew videoViewActivity) {
		this.activity = videoViewActivity;
	}

	public void onStarted() {
	}

	public void onResumed() {
	}

	public void onReleased() {
		// On release, a player that is still playing is released here; a player that is not
		// playing is left as it is.
		if (activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.release();
		}
	}

	public void onBuffer(final float buffer) {
	}

	public void onPrepared() {
	}

	public void onPaused() {
	}

	public void onError(String reason) {
	}

	public void onProgress(float percent) {
	}

	@Override
	public void onCompletion() {
	}
}
