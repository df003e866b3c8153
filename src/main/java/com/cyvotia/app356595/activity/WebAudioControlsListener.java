/*
 * Playback listener that mirrors audio player events in the web activity's audio bar. State
 * changes are posted to the UI thread as small tasks that swap the spinner, play and pause icons.
 * Buffer and progress values are scaled to the activity's audio progress bar and sent through the
 * activity's handler as messages 10001 and 10002, each carrying a "progress" int. Errors are
 * reported and then shown in a dialog.
 */
package com.cyvotia.app356595.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.media.audio.PlaybackListener;

final class WebAudioControlsListener implements PlaybackListener {
	final WebViewActivity activity;
	final ProgressBar progressBar;
	final ImageView playIcon;
	final ImageView pauseIcon;

	WebAudioControlsListener(final WebViewActivity activity, final ProgressBar progressBar,
			final ImageView playIcon, final ImageView pauseIcon) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.playIcon = playIcon;
		this.pauseIcon = pauseIcon;
	}

	public void onStarted() {
		activity.runOnUiThread(new ShowPauseUpdater(this));
	}

	public void onResumed() {
		activity.runOnUiThread(new ShowPauseUpdater(this));
	}

	public void onReleased() {
		// this must run on UI thread because it messes with views
		activity.runOnUiThread(new ShowPauseIfPlayingUpdater(this));
	}

	public void onBuffer(final float buffer) {
		// Buffer updates are dropped while the activity's seeking flag is set by a seek bar drag,
		// so they do not fight the drag.
		if (!activity.seeking) {
			// Buffer is a fraction here; with a max of 100 and buffer 0.374, the result rounds up
			// to 38.
			final int progress = (int) Math.ceil((activity.audioProgress.getMax() * buffer));

			Message message = Message.obtain();
			message.what = 10001;
			message.getData().putInt("progress", progress);
			activity.getHandler().sendMessage(message);
		}
	}

	public void onPrepared() {
		activity.runOnUiThread(new ShowPauseAndPlayUpdater(this));
	}

	public void onPaused() {
		activity.runOnUiThread(new ShowPlayUpdater(this));
	}

	public void onError(final String reason) {
		// The reason is wrapped in an exception only for reporting; the UI task then hides the
		// spinner and shows the error dialog.
		ErrorReporter.report(new Exception(reason));
		activity.runOnUiThread(new AudioErrorShower(this));
	}

	public void onProgress(final float percentage) {
		// Unlike buffer updates, progress messages are sent even during a seek; a value of 0.5 on
		// a max of 1000 gives 500.
		int progress = (int) Math.ceil((activity.audioProgress.getMax() * percentage));
		Message message = Message.obtain();
		message.what = 10002;
		message.getData().putInt("progress", progress);
		activity.getHandler().sendMessage(message);
	}

	@Override
	public void onCompletion() {
		// Completion shows the play icon again, the same as a pause does.
		activity.runOnUiThread(new ShowPlayUpdater(this));
	}
}
