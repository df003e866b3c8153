package com.cyvotia.app356595.activity;

import com.cyvotia.app356595.R;

/**
 * Enough is buffered: dismisses the loading dialog and starts the video.
 */
final class PlayerReadyTask implements Runnable {
	private VideoProgressPoller owner;

	PlayerReadyTask(final VideoProgressPoller owner) {
		this.owner = owner;
	}

	public final void run() {
		// Runs on the UI thread; the dialog goes first, then playback starts and the button shows
		// pause.
		owner.preparedListener.dialog.dismiss();
		owner.preparedListener.activity.videoView.start();
		owner.preparedListener.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
