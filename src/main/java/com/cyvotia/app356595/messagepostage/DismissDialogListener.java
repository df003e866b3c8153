/*
 * Closes the dialog whose button was pressed; it serves as the single-button handler on the
 * activity's notification dialogs.
 */
package com.cyvotia.app356595.messagepostage;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	private MessagePostageActivity activity;
	
	DismissDialogListener(final MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {		
		dialog.dismiss();
	}	
}
