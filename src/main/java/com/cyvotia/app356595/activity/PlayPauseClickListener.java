/*
 * Click handler that toggles the video between playing and paused and swaps the button icon to
 * match.
 */
package com.cyvotia.app356595.activity;

import android.view.View;

import com.cyvotia.app356595.R;

final class PlayPauseClickListener implements View.OnClickListener {
	private VideoViewActivityNew activity;
	
	PlayPauseClickListener(VideoViewActivityNew videoViewActivity) {
		this.activity = videoViewActivity;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until the controls are showing and the video has started. The icon then
		// shows the action the next tap will take: play while paused, pause while playing.
		if(activity.controlsVisible && activity.videoStarted){
			if (activity.videoView.isPlaying()) {
                activity.videoView.pause();
                activity.playButton.setImageResource(R.drawable.play_icon);
            } else {
                activity.videoView.start();
                activity.playButton.setImageResource(R.drawable.pause_icon);
            }				
		}
	}
}
