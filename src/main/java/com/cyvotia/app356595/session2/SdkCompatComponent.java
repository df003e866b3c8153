/*
 * Picks a cache directory provider by platform API level when started, exposes it through
 * getImplementation and drops it on stop.
 */
package com.cyvotia.app356595.session2;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app356595.cache2.CacheDirProvider;
import com.cyvotia.app356595.cache2.ExternalCacheDir;
import com.cyvotia.app356595.cache2.FileCache;

public final class SdkCompatComponent extends BaseComponent {

	private CacheDirProvider implementation;
	
	@Override
	protected boolean onStart(Context context) {
		if (implementation == null) {
			// API levels above 7 get ExternalCacheDir; level 7 and below use FileCache.
			if(Build.VERSION.SDK_INT > 7) {
				implementation = new ExternalCacheDir();
			} else {
				implementation = new FileCache();
			}
		}
		return true;
	}

	@Override
	protected void onStop(Context context) {
		implementation = null;
	}
	
	public CacheDirProvider getImplementation() {
		return implementation;
	}
}
