package com.cyvotia.app356595.cache;

import java.util.TimerTask;

/**
 * Expiration and eviction "garbage collector".
 */
final class CleanupTask extends TimerTask {
// CHECKSTYLE:OFF
    private BaseCache owner;
// CHECKSTYLE:ON
    /**
     * Creates new cleanup task.
     * @param owner the cache to clean up
     */
    CleanupTask(final BaseCache owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        // Runs the owner's cleanup on the timer thread, so the owner's cleanup must be safe to run
        // concurrently with other cache access.
        owner.cleanup();
    }
}
