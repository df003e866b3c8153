/*
 * Callback fired once, when an ad view's first page finishes loading.
 */
package com.cyvotia.app356595.adview;

public interface LoadListener {
	void onLoaded();
}
