/*
 * Shows a modal error alert whose single OK button only dismisses it.
 */
package com.cyvotia.app356595.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app356595.R;
import com.cyvotia.app356595.log.ErrorReporter;

// Draws an error popup on the screen for the users to see
public final class DialogUtils {
	public final static void showError(Context c, CharSequence msg) {
		// Any exception while building or showing the dialog goes to ErrorReporter instead of
		// reaching the caller.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder( c );
			// The dialog is not cancelable, so only the OK button closes it.
			builder.setMessage( msg )
				.setTitle("Error")
				.setIcon(R.drawable.error)
				.setCancelable(false)
				.setPositiveButton("OK", new DismissListener());
			AlertDialog alert = builder.create();
			alert.show();
		} catch(Exception e) { ErrorReporter.report(e); }
	}
}
