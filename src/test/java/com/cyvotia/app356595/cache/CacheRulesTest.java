/*
 * Builds caches directly and fills them with small fake items. Plain is 10 bytes and always
 * available; Held also answers whether it is expired; Remote answers each load from a queue of
 * status codes. The reap tests set a cycle and poll the key set through assertReapedTo, so their
 * outcome depends on timing but waits about one second at most. The loading test runs a
 * LoadingCache on the Robolectric application and reads each load's code from onProgress, and the
 * hash test runs two threads at once against the JDK's MD5.
 */
package com.cyvotia.app356595.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app356595.cache.load.LoadingCache;
import com.cyvotia.app356595.cache.remote.RemoteCachePersistable;
import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.util.Md5Hash;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * BaseCache's expiry (TTL, Expirable) and capacity (items, bytes) rules, applied by its reap cycle;
 * its entries' equality, the loading cache's retry limit and the items' file names.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {

    /**
     * Always loaded and available, never needing a refresh, and sized at a fixed 10, which the
     * byte-capacity case below counts on.
     */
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

    /**
     * Keys each item by its own getKey(), so the cache's keys are the strings given to the
     * constructors.
     */
    private static void put(BaseCache cache, CacheItem... items) {
        for (CacheItem item : items) {
            cache.put(item.getKey(), item);
        }
    }

    /** Runs the reap cycle until the keys are as expected, or a second has passed. */
    private static void assertReapedTo(BaseCache cache, String... keys) throws InterruptedException {
        // Polls up to 100 times at 10 ms, about one second in all, so a reap that never happens
        // fails instead of hanging. pause() comes before the final assertion so the key set cannot
        // change while it is compared.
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
        // The third argument is the item limit (2 in the next test keeps two items); with 0 here,
        // expiry alone decides what goes.
        BaseCache cache = new BaseCache(null, 4, 0);
        // The first three items get a TTL of 1, which the 5 ms sleep below outlasts; the test
        // relies on the default TTL being taken at put time. Of those three, only holds stays,
        // since it is Expirable and reports not expired; plain is not Expirable and done reports
        // expired.
        cache.setDefaultTtl(1);
        put(cache, new Plain("plain"), new Held("holds", false), new Held("done", true));
        cache.setDefaultTtl(60000);
        // Put after the TTL is raised to 60000, so fresh is still within its time when reaped.
        put(cache, new Plain("fresh"));
        Thread.sleep(5);
        assertReapedTo(cache, "holds", "fresh");
    }

    @Test
    public void overCapacityTheOldestGoFirst() throws Exception {
        // Limit of two items: a, b and c are put in that order and a, the oldest, is the one
        // dropped.
        BaseCache items = new BaseCache(null, 4, 2);
        items.setDefaultTtl(60000);
        put(items, new Plain("a"), new Plain("b"), new Plain("c"));
        assertReapedTo(items, "b", "c");

        // Each Plain is 10 bytes, so three make 30, over the 25-byte limit; dropping the oldest,
        // a, leaves 20, which fits.
        BaseCache bytes = new BaseCache(null, 4, 0);
        bytes.setDefaultTtl(60000);
        bytes.setMaxCapacityBytes(25);
        put(bytes, new Plain("a"), new Plain("b"), new Plain("c"));
        assertReapedTo(bytes, "b", "c");
    }

    @Test
    public void entriesHoldingTheSameValueAreEqual() {
        Plain value = new Plain("a");
        // The two entries differ in both key and last argument (a, 1000 against b, 5) but hold the
        // same Plain, and the set must still keep one of them, so equals and hashCode must both
        // follow the value.
        CacheEntry entry = new CacheEntry(null, value, "a", 1000);
        assertEquals(entry, entry);
        assertEquals(1, new HashSet(Arrays.asList(entry, new CacheEntry(null, value, "b", 5))).size());
    }

    /** A remote item whose loads answer in turn with the given statuses. */
    private static final class Remote extends RemoteCachePersistable {
        final LinkedList<Integer> answers;

        Remote(Integer... answers) {
            this.answers = new LinkedList<>(Arrays.asList(answers));
            setUrl("remote");
        }

        public boolean isLoaded() { return false; }
        /**
         * Always answers with the code the test below names failed, and isLoaded is false, so the
         * test expects each load to reach fetchRemote and take the next queued answer.
         */
        protected int checkCache(Context ctx) { return 0x10000001; }
        protected int fetchRemote(Context ctx, ResultCallback cb) { return answers.poll(); }
    }

    @Test
    public void aFailureAfterManySuccessfulLoadsIsStillRetried() throws Exception {
        int ok = 0x01000001, failed = 0x10000001;
        LoadingCache cache = new LoadingCache(RuntimeEnvironment.getApplication(), 4, 0);
        cache.start(RuntimeEnvironment.getApplication());
        // The limit of 2 attempts comes with three successes queued before the failure. The fourth
        // load's failure and the fifth load's success must still come back, in order.
        cache.setMaxAttempts(2);
        cache.put("remote", new Remote(ok, ok, ok, failed, ok));
        LinkedBlockingQueue<Integer> results = new LinkedBlockingQueue<>();
        ResultCallback callback = new ResultCallback() {
            // Only onProgress records anything; each load's status is read from here.
            public void onProgress(Object item, Integer code) { results.add(code); }
            public void onSuccess(Object item, Integer code) { }
            public void onError(Exception e, Integer code) { }
            public void onValue(String value) { }
        };
        for (int expected : new int[] {ok, ok, ok, failed, ok}) {
            cache.load("remote", callback);
            // If a load reports nothing within 5 seconds, poll returns null and the int cast fails
            // the test with a NullPointerException instead of hanging.
            assertEquals(expected, (int) results.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void fileNamesHashedOnTwoThreadsAtOnceAreEachUrlsMd5() throws Exception {
        Callable<Boolean> hashing = () -> {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (int i = 0; i < 20000; i++) {
                String url = "http://localhost/" + i;
                // Each thread has its own MessageDigest, and the expected name is 32 lowercase hex
                // digits. %032x restores the leading zeros BigInteger drops: a digest whose first
                // byte is 0x0f would otherwise print as 31 digits.
                if (!Md5Hash.hash(url).equals(String.format("%032x", new BigInteger(1, md5.digest(url.getBytes()))))) {
                    return false;
                }
            }
            return true;
        };
        for (Future<Boolean> hashed : Executors.newFixedThreadPool(2).invokeAll(List.of(hashing, hashing))) {
            assertTrue(hashed.get());
        }
    }
}
