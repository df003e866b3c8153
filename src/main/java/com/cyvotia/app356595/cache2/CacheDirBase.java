package com.cyvotia.app356595.cache2;

import android.content.Context;

import java.io.File;

/**
 * Falls back to the context's own cache directory, the default cache.
 */
public abstract class CacheDirBase implements CacheDirProvider {

    @Override
    public File getCacheDir(Context context) {
        // The app's internal cache directory, which the system may clear when storage runs low.
        return context.getCacheDir();
    }
}
