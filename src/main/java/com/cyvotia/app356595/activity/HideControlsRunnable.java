package com.cyvotia.app356595.activity;

/**
 * Runs the activity's controls hide; it is posted from the timer task so the hide happens on
 * the UI thread.
 */
final class HideControlsRunnable implements Runnable {
	private HideControlsTask owner;

	HideControlsRunnable(final HideControlsTask owner) {
		this.owner = owner;
	}

	public final void run() {
		// Runs the static hide hook with the activity the timer task holds.
		VideoViewActivityNew.onHideTimeout(owner.activity);
	}
}
