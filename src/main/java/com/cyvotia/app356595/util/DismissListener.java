/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.cyvotia.app356595.util;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {
	 
	private ClickCallback callback = null;
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
