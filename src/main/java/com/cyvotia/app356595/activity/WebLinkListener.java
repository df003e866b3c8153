package com.cyvotia.app356595.activity;

import com.cyvotia.app356595.url.UrlCallback;
import com.cyvotia.app356595.url.UrlLauncher;

/**
 * Opens any other link in the app registered for it.
 */
final class WebLinkListener implements UrlCallback {
	private WebViewActivity activity;

	WebLinkListener(final WebViewActivity activity) {
		this.activity = activity;
	}

	public final void onUrl(final String url) {
		// The url goes on unchanged; UrlLauncher chooses the app that opens it.
		UrlLauncher.openUrl(activity, url);
	}
}
