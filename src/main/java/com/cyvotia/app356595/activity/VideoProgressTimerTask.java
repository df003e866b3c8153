package com.cyvotia.app356595.activity;

import java.util.TimerTask;

/**
 * Hide timer task; posts the controls hide to the UI thread.
 */
final class VideoProgressTimerTask extends TimerTask {
	final VideoViewActivityNew activity;

	VideoProgressTimerTask(final VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new VideoUpdateRunnable(this));
	}
}
