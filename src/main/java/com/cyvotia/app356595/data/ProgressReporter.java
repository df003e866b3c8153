/*
 * Bridges download callbacks back to a FeedLoadTask: errors land in the task's exception field and
 * progress messages go to its listener.
 */
package com.cyvotia.app356595.data;

import com.cyvotia.app356595.callbacks.ResultCallback;

final class ProgressReporter implements ResultCallback {
	private FeedLoadTask task;

	ProgressReporter(FeedLoadTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(Object result, Integer code) {
		// nothing to do here
	}

	@Override
	public void onError(Exception e, Integer error) {
		task.exception = e;
	}

	/**
	 * The task only builds a reporter when it has a listener, so task.listener is set here.
	 */
	@Override
	public void onValue(String message) {
		// forward progress
		task.listener.onValue(message);
	}

	@Override
	public void onProgress(Object result, Integer progress) {

	}
}
