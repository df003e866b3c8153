/*
 * Loads the bundled app.conf asset into one shared Properties object and reads typed values from
 * it. load must run before the getters can return anything but their fallbacks, and the instance
 * is a process-wide singleton.
 */
package com.cyvotia.app356595.config;

import android.content.Context;

import com.cyvotia.app356595.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppProperties {
    private static final AppProperties instance = new AppProperties();
    private final Properties properties = new Properties();
    private boolean loaded = false;

    public static final AppProperties getInstance() {
        return instance;
    }

    /**
     * Falls back to defaultValue when the key is missing or Strings.isBlank reports its value
     * blank.
     */
    public final String getProperty(String key, String defaultValue) {
        String val = properties.getProperty(key);
        return Strings.isBlank(val) ? defaultValue : val;
    }

    public final String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * A missing key gives 0f; a malformed value throws NumberFormatException.
     */
    public final float getFloat(String key) {
        String val = getProperty(key);
        return (val == null) ? 0f : Float.parseFloat(val);
    }

    public final int getInt(String key, int defaultValue) {
        String val = getProperty(key);
        return (val == null) ? defaultValue : Integer.parseInt(val);
    }

    public final long getLong(String key, long defaultValue) {
        String val = getProperty(key);
        return (val == null) ? defaultValue : Long.parseLong(val);
    }

    /**
     * A missing key reads as true; any present value other than "true", ignoring case, reads as
     * false.
     */
    public final boolean getBoolean(String key) {
        String val = getProperty(key);
        return (val == null) ? true : Boolean.parseBoolean(val);
    }

    /**
     * Synchronized and guarded by loaded, so the asset is read at most once; if opening or parsing
     * throws, loaded stays false and a later call tries again.
     */
    public final synchronized  void load(Context context) throws IOException {
        if (!loaded) {
            InputStream is = null;
            try {
                is = context.getAssets().open("app.conf");
                properties.load(is);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
            loaded = true;
        }
    }
}
