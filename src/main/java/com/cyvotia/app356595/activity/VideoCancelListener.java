/*
 * Cancel handler for a dialog shown by the video activity; cancelling the dialog, for example with
 * the back key, closes the activity.
 */
package com.cyvotia.app356595.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {
	private VideoViewActivityNew activity;
	
	VideoCancelListener(VideoViewActivityNew videoViewActivity) {
		this.activity = videoViewActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
