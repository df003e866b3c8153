/*
 * Builds WebView-based ad views: createView makes a WebView with JavaScript enabled, and
 * setListener must then be called on that same view to attach a load-notifying client and start
 * loading the bundled ad page.
 */
package com.cyvotia.app356595.adview.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app356595.adview.AdViewFactory;
import com.cyvotia.app356595.adview.LoadListener;

import java.security.InvalidParameterException;

/**
 * Creates ad views backed by a WebView showing the bundled ad tag page.
 *
 */
public final class WebViewFactory implements AdViewFactory {

	@Override
	public final View createView( Activity context) {
		if (context==null)
			throw new InvalidParameterException();
		
		WebView view = new WebView(context);
		
		view.getSettings().setJavaScriptEnabled(true);
		
		return view;
	}

	@Override
	public final void setListener(View adView, LoadListener listener) {
		// The cast throws ClassCastException for any view that is not a WebView, while null passes
		// the cast and is rejected just below.
		WebView view = (WebView) adView;
		
		if (view==null)
			throw new InvalidParameterException();
		
		// With a null listener the ad page still loads, but no load callback ever fires.
		if (listener != null) {
			view.setWebViewClient(new AdWebViewClient(listener, view.getContext()));
		}
		
		view.loadUrl("file:///android_asset/custom_ad_tag.html");
	}
}
