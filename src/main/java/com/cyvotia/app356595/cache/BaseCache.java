package com.cyvotia.app356595.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * Keyed cache of CacheItems with a time to live per entry and limits in items and in bytes. A
 * missing item is made by the ref factory on get; expired and surplus entries, oldest first, are
 * removed by a CleanupTask every reap cycle.
 */
public class BaseCache {

    protected Context context;

    /**
     * Maps CacheKey to CacheEntry; the key also carries the put sequence used to order entries by
     * age.
     */
    private final Map entries;

    private final int maxCapacity;

    /**
     * -1, like any value not above zero, means no byte limit.
     */
    private long maxCapacityBytes = -1;

    private long defaultTtl = -1;

    /**
     * A value that is not positive means no cleanup timer.
     */
    private long reapCycle = -1;

    /**
     * Grows with each put, giving the age order that cleanup sorts by.
     */
    private long sequence;

    private CacheLoader refFactory;

    private Timer timer;

    /**
     * @param ctx host application context
     * @param initialCapacity initial size of the entry table
     * @param maxCapacity most items held; not positive means no limit
     */
    public BaseCache(final Context ctx, final int initialCapacity, final int maxCapacity) {
        this.context = ctx;
        // At least 1, since HashMap rejects a negative initial capacity.
        this.entries = new HashMap(Math.max(initialCapacity, 1));
        this.maxCapacity = maxCapacity;
    }

    /**
     * Makes the cache ready for use with the given context.
     * @param ctx host application context
     */
    public void start(final Context ctx) {
        this.context = ctx;
    }

    /**
     * Starts the cache; subclasses read their settings after calling this.
     * @param ctx host application context
     */
    public void configure(final Context ctx) {
        start(ctx);
    }

    /**
     * Returns the item for the key, made by the ref factory and stored when missing.
     * @param key user key
     * @return the item, or null when missing and there is no factory
     */
    public synchronized CacheItem get(final Comparable key) {
        // Looking up with sequence 0 finds a match only if CacheKey's equals and hashCode ignore
        // the sequence.
        CacheEntry entry = (CacheEntry) entries.get(new CacheKey(this, key, 0));
        if (entry != null) {
            return entry.getValue();
        }
        CacheItem item = null;
        if (refFactory != null) {
            // A null from the factory is stored as well.
            item = refFactory.load(key);
            put(key, item);
        }
        return item;
    }

    /**
     * Stores the item under the key with the default time to live.
     * @param key user key
     * @param item item to hold
     * @return true once stored
     */
    public synchronized boolean put(final Comparable key, final CacheItem item) {
        // If an equal key is already present, HashMap keeps the old key object, so the entry keeps
        // its old age.
        entries.put(new CacheKey(this, key, sequence++), new CacheEntry(this, item, key, defaultTtl));
        return true;
    }

    /** Drops every entry. */
    public synchronized void reset() {
        entries.clear();
    }

    /**
     * @return a copy of the user keys
     */
    public synchronized Set keys() {
        // Returns a copy, so callers can iterate without holding the cache lock.
        Set result = new HashSet();
        for (Iterator i = entries.keySet().iterator(); i.hasNext();) {
            result.add(((CacheKey) i.next()).key);
        }
        return result;
    }

    /**
     * Removes expired entries, unless their item is Expirable and not expired, then the oldest
     * entries while the item or byte limit is exceeded.
     */
    synchronized void cleanup() {
        long now = System.currentTimeMillis();
        long bytes = 0;
        // A sorted copy, oldest first, so entries can be removed while walking it.
        List keys = new ArrayList(entries.keySet());
        Collections.sort(keys);
        for (Iterator i = keys.iterator(); i.hasNext();) {
            CacheKey key = (CacheKey) i.next();
            CacheEntry entry = (CacheEntry) entries.get(key);
            // An expiry time of zero or less never expires by time.
            if (entry.getExpiresAt() > 0 && entry.getExpiresAt() <= now) {
                entry.setExpired(true);
            }
            CacheItem item = entry.getValue();
            if (entry.isExpired() && (!(item instanceof Expirable) || ((Expirable) item).isExpired())) {
                entries.remove(key);
                // The key is also dropped from the list, so its size counts only the live entries
                // for the next pass.
                i.remove();
            } else {
                // Only surviving items count toward the byte total.
                bytes += item.getSize(context);
            }
        }
        // Drops the oldest first until both limits hold; for example, 103 live entries with
        // maxCapacity 100 lose the three oldest.
        for (Iterator i = keys.iterator(); i.hasNext()
                && ((maxCapacity > 0 && keys.size() > maxCapacity) || (maxCapacityBytes > 0 && bytes > maxCapacityBytes));) {
            CacheKey key = (CacheKey) i.next();
            bytes -= ((CacheEntry) entries.remove(key)).getValue().getSize(context);
            i.remove();
        }
    }

    /**
     * @param ms time to live of entries put from now on
     */
    public final void setDefaultTtl(final long ms) {
        this.defaultTtl = ms;
    }

    /**
     * Sets the cleanup period and restarts the cleanup; not positive turns it off.
     * @param ms cleanup period
     */
    public final void setReapCycle(final long ms) {
        this.reapCycle = ms;
        resume();
    }

    /**
     * @param bytes most bytes held; not positive means no limit
     */
    public final void setMaxCapacityBytes(final long bytes) {
        this.maxCapacityBytes = bytes;
    }

    /**
     * @param factory makes the items missing on get
     */
    public final void setRefFactory(final CacheLoader factory) {
        this.refFactory = factory;
    }

    /** Stops the cleanup. */
    public final synchronized void pause() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Restarts the cleanup every reap cycle. */
    public final synchronized void resume() {
        // Cancels any running timer first, so at most one cleanup runs.
        pause();
        if (reapCycle > 0) {
            // A daemon timer, so it never keeps the process alive.
            timer = new Timer(true);
            // The first cleanup runs one cycle after scheduling.
            timer.schedule(new CleanupTask(this), reapCycle, reapCycle);
        }
    }
}
