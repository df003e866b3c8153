package com.cyvotia.app356595.cache;

/**
 * Internal class used as cache key.
 * Decorates user-specified key to include cache owner and sequence number so we
 * can control expiration and eviction.
 * Supports ordering by sequence number which can indicate group of keys. This
 * can be used to remove group of keys.
 * 
 */
final class CacheKey implements Comparable {
    

    /**
     * Part of equality and hashCode but ignored by compareTo.
     */
    private BaseCache owner;

    private long sequence;

    Comparable key;

    /**
     * Sorts by sequence first, so all keys from one group sort together.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final int compareTo(final Object o) {
        int cmp = 0;
        CacheKey other = (CacheKey) o;
        if (other.sequence > this.sequence) {
            cmp = -1;
        } else if (other.sequence < this.sequence) {
            cmp = 1;
        } else {
            // Equal sequences compare other.key to this.key, which reverses the key order inside a
            // group; both keys must be non-null here.
            cmp = other.key.compareTo(this.key);
        }
        return cmp;
    }

    CacheKey(final BaseCache owner, final Comparable key, final long sequence) {
        this.owner = owner;
        this.sequence = sequence;
        this.key = key;
    }

    /** {@inheritDoc} */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // owner must be non-null; sequence is left out, so keys differing only by sequence are
        // equal and hash the same, which does not match compareTo.
        result = prime * result + owner.hashCode();
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean equals(final Object ob) {
        boolean result = false;
        if (this == ob) {
            result = true;
        } else if (ob == null) {
            result = false;
        } else if (getClass() != ob.getClass()) {
            result = false;
        } else {
            CacheKey other = (CacheKey) ob;
            if (!owner.equals(other.owner)) {
                result = false;
            } else if (key == null) {
                if (other.key != null) {
                    result = false;
                } else {
                    result = true;
                }
            } else if (!key.equals(other.key)) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public final String toString() {
        // Throws a NullPointerException when key is null.
        return key.toString();
    }

}
