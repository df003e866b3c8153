/*
 * Picks a cache directory once and keeps it: with external storage mounted it uses
 * Android/data/<package>/cache under the storage root, creating it if needed; otherwise, or if
 * creation fails, it takes the parent's directory.
 */
package com.cyvotia.app356595.cache2;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.util.ExternalStorage;

import java.io.File;

public class FileCache extends CacheDirBase {
    /**
     * Null until resolved; protected so subclasses fill and check the same slot.
     */
    protected File cacheDir = null;

    @Override
    public File getCacheDir(Context context) {
        if(cacheDir == null) {
            if (ExternalStorage.isMounted()) {
                cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                        + context.getPackageName() + "/cache/");

                if (!cacheDir.exists()) {
                    boolean created = cacheDir.mkdirs();
                    if (!created) {
                        TrackerModule.getLogger().error("Failed to create cache path [" + cacheDir + "]");
                        // A failed mkdirs leaves no usable path, so the parent's directory
                        // replaces it.
                        cacheDir = super.getCacheDir(context);
                    }
                }
            } else {
                //use default cache
                cacheDir = super.getCacheDir(context);
            }
        }
        return cacheDir;
    }
}
