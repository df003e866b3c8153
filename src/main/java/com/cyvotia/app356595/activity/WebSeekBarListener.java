package com.cyvotia.app356595.activity;

import android.widget.SeekBar;

import com.cyvotia.app356595.session2.TrackerModule;

final class WebSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private WebViewActivity activity;

	WebSeekBarListener(final WebViewActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// we want to do nothing here
	}

	public final void onStartTrackingTouch(final SeekBar seekBar) {
		if (activity.audioShown) {
			// signal to other threads that a seek is in progress
			activity.seeking = true;
		}
	}

	public final void onStopTrackingTouch(final SeekBar seekBar) {
		if (activity.audioShown) {
			// get the percentage of the seekbar that was touched
			TrackerModule.getLogger().log("Seek bar is at " + seekBar.getProgress());

			// Fraction of the bar, e.g. 600 of 1000 gives 0.6.
			float percent = (float) seekBar.getProgress() / (float) seekBar.getMax();

			// if the desire seek point has not been buffered, get close
			if ((int) (percent * 100) > activity.audioPlayer.getBufferProgress()) {
				percent = activity.audioPlayer.getBufferProgress() / (float) 100;
			}

			// With 0.4 on a 300000 ms track this seeks to 120000.
			final int seekTo = (int) (percent * activity.audioPlayer.getDuration());

			TrackerModule.getLogger().log("MediaPlayer seeking to " + seekTo);

			activity.audioPlayer.seekTo(seekTo);

			// since we are on the UI thread, we must
			// allow other threads to seek again
			activity.seeking = false;
		}
	}
}
