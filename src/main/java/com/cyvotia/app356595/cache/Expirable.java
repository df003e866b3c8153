package com.cyvotia.app356595.cache;

/**
 * This interface should be implemented by all cache items that can be expired or evicted out of cache.
 */
public interface Expirable {

    /**
     * Checks whether item should be removed from cache when it is expired.
     * 
     * @return <code>true</code> if it should be removed after it expires.
     */
    boolean isExpired();
}
