/*
 * Starts a message submission when the submit button is tapped. It shows the progress dialog,
 * builds a task from the activity's URL, text and attachment with a callback that later closes
 * that dialog, and runs it.
 */
package com.cyvotia.app356595.messagepostage;

import android.view.View;

import com.cyvotia.app356595.util.NetworkUtils;

import org.apache.http.client.HttpClient;

final class SubmitClickListener implements View.OnClickListener {
	final MessagePostageActivity activity;
	
	SubmitClickListener(final MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		SubmissionCallback callback = new SubmissionCallback(this);
		
		activity.showDialog(MessagePostageActivity.DIALOG_SUBMISSION_IN_PROGRESS);
		
		String message = activity.messageEditor.getText().toString();
		MessageSubmitTask submitMsgTask = new MessageSubmitTask(
				activity.targetUrl,
				message,
				activity.attachmentFile,
				callback
			);
		
		// With login enabled, a fresh client from NetworkUtils replaces the task's default one.
		if (activity.authenticated) {
			HttpClient sessionlessHttpClient = NetworkUtils.createHttpClient();
			submitMsgTask.setHttpClient(sessionlessHttpClient);
		}
		
		submitMsgTask.execute();
	}	
}
