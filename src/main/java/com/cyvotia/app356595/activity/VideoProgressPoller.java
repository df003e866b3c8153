/*
 * Poller that turns the video's position and buffer reports into seek bar updates and decides when
 * buffering is enough to begin playback. Position sets the main progress. Buffer sets the
 * secondary progress and either triggers playback or updates the buffering spinner.
 */
package com.cyvotia.app356595.activity;

import android.widget.VideoView;

import com.cyvotia.app356595.media.video.PositionAndBufferPoller;
import com.cyvotia.app356595.session2.TrackerModule;

final class VideoProgressPoller extends PositionAndBufferPoller {
	final VideoPreparedListener preparedListener;

	VideoProgressPoller(VideoPreparedListener preparedListener, VideoView videoView) {
		super(videoView);
		this.preparedListener = preparedListener;
	}

	@Override
	public void onPositionChanged(final float position) {
		// Position is a fraction of the whole, so with a bar max of 1000 and position 0.25 the
		// progress is 250.
		final int progress = (int) (preparedListener.seekBar.getMax() * position);
		preparedListener.seekBar.setProgress(progress);
	}

	@Override
	public void onBufferChanged(final float buffer) {				
		TrackerModule.getLogger().log("Video buffer at " + buffer);
		
		// Playback starts once the video has not started and either no buffer percent is set or
		// the buffer passes it.
		if (!preparedListener.activity.videoStarted && (preparedListener.activity.bufferPercent <= 0 || buffer > preparedListener.activity.bufferPercent)) {
			// The activity is marked as buffer-ready before the ready task is posted to the UI
			// thread.
			VideoViewActivityNew.onBufferReady(preparedListener.activity);
			preparedListener.activity.runOnUiThread(new PlayerReadyTask(this));
		}
		else {
			// convert into 0 - 100 for spinner
			float barValue = (buffer/preparedListener.activity.bufferPercent)*100;			
			
			// With bufferPercent 20 and buffer 10, the spinner gets 50.
			preparedListener.activity.runOnUiThread(new BufferingProgressTask(this, barValue));
		}
		
		// Here buffer is read as 0 to 100, so buffer 40 on a bar max of 1000 gives a secondary
		// progress of 400.
		final int secProgress = (int) (preparedListener.seekBar.getMax() * (buffer / 100));
		preparedListener.seekBar.setSecondaryProgress(secProgress);
	}
}
