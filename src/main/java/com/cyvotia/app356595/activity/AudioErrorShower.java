/*
 * Runnable posted to the UI thread when audio playback reports an error. It hides the owning
 * listener's spinner, then shows an error dialog on the activity with the audio error text.
 */
package com.cyvotia.app356595.activity;

import android.view.View;

import com.cyvotia.app356595.R;
import com.cyvotia.app356595.util.DialogUtils;

final class AudioErrorShower implements Runnable {
	private WebAudioControlsListener webAudioControlsListener;

	AudioErrorShower(final WebAudioControlsListener webAudioControlsListener) {
		this.webAudioControlsListener = webAudioControlsListener;
	}

	public final void run() {
		webAudioControlsListener.progressBar.setVisibility(View.GONE);
		DialogUtils.showError(webAudioControlsListener.activity, webAudioControlsListener.activity.getText(R.string.audio_error_message));
	}
}
