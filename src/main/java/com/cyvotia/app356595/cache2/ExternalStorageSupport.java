package com.cyvotia.app356595.cache2;

/**
 * Allows for querying if the device supports external storage.
 */
public final class ExternalStorageSupport {
    /**
     * Computed once during class initialisation; the answer never changes for the life of the
     * process.
     */
    private static boolean supported;

    static {
        try {
            // If the device supports external storage, the following method should exist.
            Class clazz = Class.forName("android.content.Context");
            // Only checks that the method is declared on Context, not that storage is currently
            // mounted.
            clazz.getDeclaredMethod("getExternalFilesDir", String.class);
            supported = true;
        } catch (ClassNotFoundException e) {
            // It can never happen unless the class to be loaded has been removed or its name has been changed.
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            // Platforms without this method are treated as lacking external storage support.
            supported = false;
        }
    }

    /**
     * Check if the device this code is running on supports external storage.
     *
     * @return true if the device supports external storage, false otherwise.
     */
    public static boolean isSupported() {
        return supported;
    }
}
