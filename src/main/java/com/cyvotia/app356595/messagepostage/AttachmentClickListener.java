/*
 * Opens the attachment-source dialog whenever the attachment button is tapped, by asking the
 * owning activity to show it.
 */
package com.cyvotia.app356595.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {
	private MessagePostageActivity activity;
	
	AttachmentClickListener(final MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(MessagePostageActivity.DIALOG_ATTACHMENT);
	}
}
