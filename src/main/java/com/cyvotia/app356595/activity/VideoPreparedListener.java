/*
 * Prepared handler that, once the video can play, creates and starts a progress poller for it. It
 * keeps the seek bar and dialog for that poller to read.
 */
package com.cyvotia.app356595.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoViewActivityNew activity;
	final SeekBar seekBar;
	final ProgressDialog dialog;

	VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog dialog) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.dialog = dialog;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The poller is stored on the activity so the seek bar listener can pause and resume it
		// later.
		activity.progressPoller = new VideoProgressPoller(this, activity.videoView);
		activity.progressPoller.start();
	}
}
