package com.cyvotia.app356595.cache;

/**
 * Loader loads data for cache.
 * 
 * 
 */
public interface CacheLoader {
// CHECKSTYLE:OFF
    /**
     * Loads data and creates cache item out of it. Implementation is free to
     * perform any data loading work it needs to.
     * 
     * @param key key of the cache item
     * @return cache item loaded.
     */
    CacheItem load(Comparable key);
    
}
