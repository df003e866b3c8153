package com.cyvotia.app356595.url;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * LinkWebViewClient is a special case of WebViewClient that dispatches the URLs it intercepts to handlers by scheme.
 */
public final class LinkWebViewClient extends WebViewClient {

    private UrlCallback audioHandler;
    private UrlCallback videoHandler;
    private UrlCallback mapHandler;
    private UrlCallback fallbackHandler;

    public LinkWebViewClient(UrlCallback audioHandler,
                             UrlCallback videoHandler,
                             UrlCallback mapHandler,
                             UrlCallback fallbackHandler) {
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.mapHandler = mapHandler;
        this.fallbackHandler = fallbackHandler;
    }

    /**
     * This method intercepts the URIs that are requested to be opened in the WebView.
     *
     * @param view The WebView that requests to open the resource.
     * @param url  The URL to be opened.
     * @return always true, the URL is handled by one of the handlers.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Lower-casing and trimming only affects matching; the handler always gets the original
        // url unchanged.
        String scheme = url.toLowerCase().trim();
        // Prefixes are tested in order and the first match wins; anything unmatched, including
        // http, goes to the fallback.
        if (scheme.startsWith("playaudio://")) {
            audioHandler.onUrl(url);
        } else if (scheme.startsWith("playvideo://")) {
            videoHandler.onUrl(url);
        } else if (scheme.startsWith("showmap://")) {
            mapHandler.onUrl(url);
        } else {
            fallbackHandler.onUrl(url);
        }

        // Returning true stops the WebView from loading any URL itself, so every navigation must
        // be served by a handler.
        return true;
    }

}
