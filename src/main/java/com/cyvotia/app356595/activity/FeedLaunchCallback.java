package com.cyvotia.app356595.activity;

import android.content.Intent;

import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.log.ErrorReporter;

/**
 * Once the feed is loaded, starts the prepared entry screen and closes the loading screen.
 */
final class FeedLaunchCallback implements ResultCallback {
	private FeedLaunchActivity activity;
	private Intent intent;

	FeedLaunchCallback(final FeedLaunchActivity activity, final Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public final void onSuccess(final Object result, final Integer resultCode) {
		// The entry screen starts before this one finishes, and then the transition is dropped so
		// the switch shows no animation.
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}

	public final void onProgress(final Object progress, final Integer resultCode) {
		// the result arrives through onSuccess
	}

	/**
	 * On failure the loading screen just closes, without opening the entry.
	 */
	public final void onError(final Exception exception, final Integer resultCode) {
		ErrorReporter.report(exception);
		activity.finish();
	}

	public final void onValue(final String value) {
		// progress text is not shown
	}
}
