/*
 * Receiver for a URL that a dispatcher routes to it by scheme.
 */
package com.cyvotia.app356595.url;

public interface UrlCallback {
        void onUrl(String url);
}
