/*
 * Thread-safe FIFO of Session objects: enqueue adds at the tail, dequeue takes from the head, and
 * loadSessions fills it from session files in the app's internal files directory. Each file name
 * becomes the Session key, and the stored data is loaded before the session is queued.
 */
package com.cyvotia.app356595.session;

import android.content.Context;

import com.cyvotia.app356595.log.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * General queue that holds all Session data that may need transmitting (ie
 * pending sessions)
 *
 */
public final class SessionQueue {

    private Queue sessions = new ConcurrentLinkedQueue();

    public final synchronized void enqueue( Session session ) {

        sessions.add( session );
    }

    /**
     * poll returns null when the queue is empty, so callers must check for null.
     */
    public final synchronized Session dequeue() {

        return (Session) sessions.poll();
    }

    /**
     * Pulls all internal stored session objects into the queue
     */
    public final synchronized void loadSessions( Context context ) {

        // listFiles returns null if the directory cannot be listed, which leaves the queue
        // unchanged.
        File[] sessionFiles = context.getFilesDir().listFiles( new SessionFileFilter() );
        if( sessionFiles != null )
        {
            for( File sessionFile : sessionFiles )
            {
                try
                {
                    // A file that fails to load is reported and skipped so the others still load;
                    // queued sessions are not checked for duplicates, so a second call queues each
                    // file again.
                    Session next = new Session( sessionFile.getName() );
                    next.load( context );
                    sessions.add( next );
                }
                catch ( Exception ex )
                {
                    ErrorReporter.report( ex );
                }
            }
        }
    }

    public final boolean isEmpty() {

        return sessions.isEmpty();
    }
}
