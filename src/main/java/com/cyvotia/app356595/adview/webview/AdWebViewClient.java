package com.cyvotia.app356595.adview.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app356595.adview.LoadListener;
import com.cyvotia.app356595.url.UrlLauncher;

/**
 * Opens clicked links outside the ad and reports only the first page load.
 */
final class AdWebViewClient extends WebViewClient {
	
	private final LoadListener listener;
	private final Context context;
	
	/**
	 * Set by the first finished page or error, and never reset.
	 */
	private boolean pageLoaded = false;
	
	public AdWebViewClient( LoadListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}
	
	//opens clicked links in an external activity instead of the ad view
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// a link that no installed app handles is left unopened
		UrlLauncher.openUrl(context, url);
		// Returning true stops the WebView from loading the url itself.
		return true;
	}
	
	//notifies the listener once, on the first finished page
	@Override
	public final void onPageFinished(WebView view, String url) {
		if (!pageLoaded) {
		  pageLoaded = true;
		  listener.onLoaded();
		}
	}
	
	//marks the page as done without notifying the listener
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		  // Setting the flag here means a page that fails first never reaches onLoaded.
		  if (!pageLoaded) {
			    pageLoaded = true;
		  }
		}
}
