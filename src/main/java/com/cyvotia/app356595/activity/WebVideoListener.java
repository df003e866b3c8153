/*
 * Handles a video link from the entry page by starting VideoViewActivityNew with the entry's
 * playable video url under the "url" extra; the clicked url itself is ignored.
 */
package com.cyvotia.app356595.activity;

import android.content.Intent;

import com.cyvotia.app356595.url.UrlCallback;

/**
 * Opens the entry's video in the video player.
 */
final class WebVideoListener implements UrlCallback {
	private WebViewActivity activity;

	WebVideoListener(final WebViewActivity activity) {
		this.activity = activity;
	}

	public final void onUrl(final String url) {
		Intent intent = new Intent(activity, VideoViewActivityNew.class);
		intent.putExtra("url", activity.entry.getPlayableVideoUrl());
		activity.startActivity(intent);
	}
}
