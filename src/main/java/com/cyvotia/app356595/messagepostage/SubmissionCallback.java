/*
 * Applies the submission outcome to the activity: removes the progress dialog in both cases, then
 * shows a success or error dialog.
 */
package com.cyvotia.app356595.messagepostage;

import android.view.View;

import com.cyvotia.app356595.LoginCallback;

final class SubmissionCallback implements LoginCallback {	
	private SubmitClickListener owner;
	
	SubmissionCallback(final SubmitClickListener owner) {
		this.owner = owner;
	}	
	
	@Override
	public final void onSuccess() {
		owner.activity.removeDialog(MessagePostageActivity.DIALOG_SUBMISSION_IN_PROGRESS);
		owner.activity.showDialog(MessagePostageActivity.DIALOG_SUBMISSION_SUCCESS);
		// Clearing the text disables the submit button through the text watcher.
		owner.activity.messageEditor.setText("");
		owner.activity.attachmentFile = null;
		owner.activity.attachmentIndicator.setVisibility(View.GONE);
	}
	
	@Override
	public final void onFailure(int code) {
		// The code must be stored before showDialog, since onCreateDialog picks the error text
		// from it.
		owner.activity.errorCode = code;
		owner.activity.removeDialog(MessagePostageActivity.DIALOG_SUBMISSION_IN_PROGRESS);
		owner.activity.showDialog(MessagePostageActivity.DIALOG_SUBMISSION_ERROR);
	}
}
