/*
 * Keeps the activity's submit button enabled only while the message editor holds non-whitespace
 * text, re-checking after every edit; the other two watcher callbacks do nothing.
 */
package com.cyvotia.app356595.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {
	private MessagePostageActivity activity;
	
	MessageTextWatcher(final MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		String text = s.toString();
		
		// Whitespace-only text counts as empty, matching MessageSubmitTask's rejection of blank
		// messages.
		if ((text == null) || (text.trim().length() == 0)) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(
			CharSequence s, int start, int count, int after
		) {
		
		// Empty callback implementation
	}

	@Override
	public final void onTextChanged(
			CharSequence s, int start, int before, int count
		) {
		
		// Empty callback implementation
	}	 
}
