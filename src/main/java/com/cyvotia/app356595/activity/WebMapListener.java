/*
 * Handles a map link from the entry page by starting MapViewActivity with the entry's latitude,
 * longitude and title; the clicked url itself is not read.
 */
package com.cyvotia.app356595.activity;

import android.content.Intent;

import com.cyvotia.app356595.url.UrlCallback;

/**
 * Shows the entry's geo point on the map.
 */
final class WebMapListener implements UrlCallback {
	private WebViewActivity activity;

	WebMapListener(final WebViewActivity activity) {
		this.activity = activity;
	}

	public final void onUrl(final String url) {
		Intent intent = new Intent(activity, MapViewActivity.class);
		// Coordinates are passed as the stored strings, not parsed numbers.
		intent.putExtra("lat", activity.entry.getGeoPointLat());
		intent.putExtra("long", activity.entry.getGeoPointLong());
		intent.putExtra("caption", activity.entry.getTitle());
		activity.startActivity(intent);
	}
}
