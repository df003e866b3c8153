package com.cyvotia.app356595.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** BaseCache's expiry (TTL, Expirable) and capacity (items, bytes) rules, applied by its reap cycle. */
public class CacheRulesTest {

    private static class Plain implements CacheItem {
        final String key;

        Plain(String key) {
            this.key = key;
        }

        public boolean load(Context ctx, boolean force) { return true; }
        public long getSize(Context ctx) { return 10; }
        public Comparable getKey() { return key; }
        public boolean isAvailable(Context ctx) { return true; }
        public boolean needsRefresh(Context ctx) { return false; }
    }

    /** An item that says whether it may go once its time is up. */
    private static final class Held extends Plain implements Expirable {
        final boolean expired;

        Held(String key, boolean expired) {
            super(key);
            this.expired = expired;
        }

        public boolean isExpired() { return expired; }
    }

    private static void put(BaseCache cache, CacheItem... items) {
        for (CacheItem item : items) {
            cache.put(item.getKey(), item);
        }
    }

    /** Runs the reap cycle until the keys are as expected, or a second has passed. */
    private static void assertReapedTo(BaseCache cache, String... keys) throws InterruptedException {
        cache.setReapCycle(5);
        HashSet expected = new HashSet(Arrays.asList(keys));
        for (int i = 0; i < 100 && !cache.keys().equals(expected); i++) {
            Thread.sleep(10);
        }
        cache.pause();
        assertEquals(expected, cache.keys());
    }

    @Test
    public void expiredItemsGoUnlessTheyAreExpirableAndNotExpired() throws Exception {
        BaseCache cache = new BaseCache(null, 4, 0);
        cache.setDefaultTtl(1);
        put(cache, new Plain("plain"), new Held("holds", false), new Held("done", true));
        cache.setDefaultTtl(60000);
        put(cache, new Plain("fresh"));
        Thread.sleep(5);
        assertReapedTo(cache, "holds", "fresh");
    }

    @Test
    public void overCapacityTheOldestGoFirst() throws Exception {
        BaseCache items = new BaseCache(null, 4, 2);
        items.setDefaultTtl(60000);
        put(items, new Plain("a"), new Plain("b"), new Plain("c"));
        assertReapedTo(items, "b", "c");

        BaseCache bytes = new BaseCache(null, 4, 0);
        bytes.setDefaultTtl(60000);
        bytes.setMaxCapacityBytes(25);
        put(bytes, new Plain("a"), new Plain("b"), new Plain("c"));
        assertReapedTo(bytes, "b", "c");
    }
}
