package com.cyvotia.app356595.cache2;

import android.content.Context;

import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.util.ExternalStorage;

import java.io.File;

public final class ExternalCacheDir extends FileCache {

    /*
        Uses the external cache directory returned by Context.getExternalCacheDir()
     */

    @Override
    public final File getCacheDir(Context context)
    {
        // Shares the cacheDir field with FileCache, so whichever lookup runs first fixes the
        // directory for this instance.
        if(cacheDir == null) {
            if (ExternalStorage.isMounted()) {
                // getExternalCacheDir() may return null when external storage is unavailable; the
                // else-if below handles that.
                cacheDir = context.getExternalCacheDir();
                if(cacheDir != null && !cacheDir.exists()) {
                    boolean created = cacheDir.mkdirs();
                    if(!created) {
                        TrackerModule.getLogger().error("Failed to create cache path [" + cacheDir + "]");
                        // super here is FileCache, which attempts the manual external path before
                        // its own parent's default; it looks only while the shared field is empty.
                        cacheDir = null;
                        cacheDir = super.getCacheDir(context);
                    }
                } else if(cacheDir == null) {
                    //getExternalCacheDir() returned null, fall back to the parent's cache path
                    cacheDir = super.getCacheDir(context);
                }
            } else {
                //use default cache
                cacheDir = super.getCacheDir(context);
            }
        }
        return cacheDir;
    }
}
