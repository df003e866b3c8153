/*
 * Seek bar handler for the video. It pauses progress polling while the user drags, then seeks the
 * video to the released position.
 */
package com.cyvotia.app356595.activity;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private VideoViewActivityNew activity;
	
	VideoSeekBarListener(VideoViewActivityNew videoViewActivity) {
		this.activity = videoViewActivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Do nothing.
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The pending auto-hide is cancelled first so the controls stay up during the drag. It is
		// scheduled again on release while the controls are visible.
		activity.cancelHide();

		if (activity.controlsVisible) {
			if (activity.videoView.isPlaying()) {
				activity.progressPoller.pause();
			}
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.controlsVisible) {
			// Casting to float first avoids integer division. Progress 250 of max 1000 on a 120000
			// ms video seeks to 30000.
			int seekTo = (int) ((float) seekBar.getProgress() / seekBar.getMax() * activity.videoView.getDuration());

			activity.videoView.seekTo(seekTo);

			if (activity.videoView.isPlaying()) {
				activity.progressPoller.resumePolling();
			}

			activity.scheduleHide();
		}
	}
}
