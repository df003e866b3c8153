package com.cyvotia.app356595.cache;

import android.content.Context;

/**
 * Interface represents an item that can be cached and controlled by cache.
 *
 */
public interface CacheItem {

    
    /**
     * Loads item to be ready for use using context if needed.
     * @param ctx context of the host application.
     * @param forceReload true if item must reload it's data (even if ready)
     * @return true if loading succeeded
     */
    boolean load(Context ctx, boolean forceReload);
    
    /**
     * Returns size in bytes for current item.
     * @param ctx host application context
     * @return byte size
     */
    long getSize(Context ctx);
    
    /**
     * Returns key for this item.
     * Key is used to identify item or group of items in cache.
     * @return key
     */
    Comparable getKey();
    
    /**
     * Checks whether data is available for use.
     * @param ctx context of the host application
     * @return true if data is available
     */
    boolean isAvailable(final Context ctx);
    
    /**
     * Checks if item is obsolete and needs to be refreshed.
     * @param ctx context
     * @return true if item needs refresh
     */
    boolean needsRefresh(final Context ctx);
}
