package com.cyvotia.app356595.activity;

/**
 * Runs the activity's progress update; it is posted from the timer task so the update happens on
 * the UI thread.
 */
final class VideoUpdateRunnable implements Runnable {
	private VideoProgressTimerTask owner;

	VideoUpdateRunnable(final VideoProgressTimerTask owner) {
		this.owner = owner;
	}

	public final void run() {
		VideoViewActivityNew.updateProgress(owner.activity);
	}
}
