package com.cyvotia.app356595.activity;

import java.util.TimerTask;

/**
 * Hide timer task; posts the controls hide to the UI thread.
 */
final class HideControlsTask extends TimerTask {
	final VideoViewActivityNew activity;

	HideControlsTask(final VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Timer tasks run on the timer's own thread, so the view change is posted.
		activity.runOnUiThread(new HideControlsRunnable(this));
	}
}
