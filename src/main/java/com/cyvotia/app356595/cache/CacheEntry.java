package com.cyvotia.app356595.cache;

/**
 * The object holds the combination of {key, value}. It is use to store cache
 * data. It also holds the TTL information for the cache data.
 * 
 * 
 */
final class CacheEntry {
// CHECKSTYLE:OFF
    private BaseCache owner;

    private boolean expired;

    private CacheItem value;

    private Comparable key;

    /**
     * Lifetime in milliseconds as given; not positive means the entry starts expired.
     */
    long ttl;

    /**
     * Absolute expiry time in epoch milliseconds; stays 0 when ttl is not positive.
     */
    long expiresAt;
// CHECKSTYLE:ON

    /**
     * The constructor is to construct the object from the passed value. The TTL
     * parameter is the living time of this cache data in millisecond. The data
     * will be decayed after this time. A TTL that is not positive marks the
     * entry as expired right away.
     * 
     * @param owner
     *            parent map reference
     * @param value
     *            value of the cache data
     * @param key
     *            key of the cache data
     * @param ttl
     *            TTL of the cache data
     */
    public CacheEntry(final BaseCache owner, final CacheItem value, final Comparable key, final long ttl) {
        this.owner = owner;
        this.expired = false;
        this.value = value;
        this.key = key;
        this.ttl = ttl;
        // A ttl of 0 or less skips the expiry calculation and marks the entry expired.
        if (ttl > 0) {
            long start = System.currentTimeMillis();
            // check overflow
            if (ttl < (Long.MAX_VALUE - start)) {
                this.expiresAt = start + ttl;
            } else {
                // On overflow the raw ttl is used as the expiry time, which is still a very large
                // value.
                this.expiresAt = ttl;
            }
        } else {
            this.expired = true;
        }
    }

    /**
     * Timestamp when this entry expires.
     * @return timestamp this this entry will expire
     */
    public final long getExpiresAt() {
        return expiresAt;
    }

    /**
     * @return the ttl
     */
    public final long getTtl() {
        return ttl;
    }

    /**
     * @return the cached value
     */
    public final CacheItem getValue() {
        return value;
    }

    /**
     * @return the key of the cached value
     */
    public final Comparable getKey() {
        return key;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean equals(final Object ob) {
        // Equality and hashing use only the value, so key and expiry do not matter and value must
        // be non-null.
        return ob instanceof CacheEntry && value.equals(((CacheEntry) ob).value);
    }

    /** {@inheritDoc} */
    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    /** {@inheritDoc}*/
    @Override
    public final String toString() {
        return value.toString();
    }

    /**
     * Checks if cache entry is expired.
     * 
     * @return true if cache entry is expired
     */
    public final boolean isExpired() {
        return expired;
    }

    /**
     * Sets whether this cache entry is expired.
     * @param expired true if the entry is expired
     */
    public final void setExpired(final boolean expired) {
        this.expired = expired;
    }
}
