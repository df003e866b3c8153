/*
 * Runnable that writes a buffering percentage into the loading dialog, reaching both the dialog
 * and the activity's number format through the poller's prepared listener.
 */
package com.cyvotia.app356595.activity;

/**
 * Shows the buffering progress in the loading dialog.
 */
final class BufferingProgressTask implements Runnable {
	private VideoProgressPoller owner;
	private float value;

	BufferingProgressTask(final VideoProgressPoller owner, final float value) {
		this.owner = owner;
		this.value = value;
	}

	public final void run() {
		owner.preparedListener.dialog.setMessage("Loading... " + owner.preparedListener.activity.percentFormat.format(value) + "%");
	}
}
