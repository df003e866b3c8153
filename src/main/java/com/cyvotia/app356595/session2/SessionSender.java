package com.cyvotia.app356595.session2;

import android.content.Context;

import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session.Session;

/**
 * Sends recorded sessions in background thread.
 * If no sessions are in queue, it will wait until it is woken up again.
 */
final class SessionSender extends Thread {
// CHECKSTYLE:OFF
    // true from the start, so a stopSending that comes before run holds
    private boolean running = true;
    /**
     * Held for the thread's whole lifetime and passed to Session.deleteFile.
     */
    private Context context;
    private SessionComponent owner;
// CHECKSTYLE:ON

    /**
     * Creates new session sender.
     * 
     * @param topOwner owner of this thread
     * @param ctx application context
     */
    public SessionSender(final SessionComponent topOwner, final Context ctx) {
        super("Session Sender");
        this.owner = topOwner;
        this.context = ctx;
    }

    /**
     * Records queued sessions.
     */
    @Override
    public final void run() {
        // The outer loop drains the queue, then sleeps until wakeUp or stopSending sends a notify.
        while (running) {
            // Checking running again between items lets stopSending end the drain before the queue
            // is empty.
            while (!owner.sessionQueue.isEmpty() && running) {
                Session session = owner.sessionQueue.dequeue();
                if (owner.sessionUploader != null) {
                    try {
                        TrackerModule.getLogger().info("Recording session " + session.getStartTimeMs());
                        // A session is destroyed only when the uploader has sent it; otherwise its
                        // stored file waits for the next start.
                        if (owner.sessionUploader.send()) {
                            TrackerModule.getLogger().info("Destroying session " + session.getStartTimeMs());
                            session.deleteFile(context);
                        }
                    } catch (Exception e) {
                        ErrorReporter.logWarningMessage("Failed to record session", e);
                    }
                } else {
                    // With no uploader the session is still taken from the queue and dropped.
                    TrackerModule.getLogger().error("No transport for session recording");
                }
            }

            synchronized (this) {
                // Checking running and the queue under the monitor means a stopSending or a
                // wakeUp that has already run is not followed by a wait that nothing will end.
                if (running && owner.sessionQueue.isEmpty()) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Stops sending sessions.
     */
    public final synchronized void stopSending() {
        running = false;
        this.notifyAll();
    }

    /**
     * Wakes up sender and starts looking for latest sessions.
     */
    public final synchronized void wakeUp() {
        this.notifyAll();
    }
}
