/*
 * Supplies the directory to use for caching, given an Android context.
 */
package com.cyvotia.app356595.cache2;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {
    File getCacheDir(Context context);
}
