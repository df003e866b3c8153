/*
 * Video error handler that dismisses the loading dialog and shows the video error message on the
 * activity.
 */
package com.cyvotia.app356595.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app356595.R;
import com.cyvotia.app356595.util.DialogUtils;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private VideoViewActivityNew activity;
	private ProgressDialog dialog;
	
	VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		dialog.dismiss();
		DialogUtils.showError(activity, activity.getText(R.string.video_error_message));
		
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}
