/*
 * Persistable record of one session's start and end times, keyed by a name made of "session_" plus
 * the creation time in milliseconds. toMap and fromMap convert both times to and from strings for
 * the InternalStoragePersistable base. end stamps the end time and then calls save, so a session
 * must be started with start beforehand or its start time stays -1.
 */
package com.cyvotia.app356595.session;

import android.content.Context;

import com.cyvotia.app356595.cache.store.InternalStoragePersistable;

import java.io.IOException;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a session including a start and end time
 *
 */

public class Session extends InternalStoragePersistable {

    /**
     * -1 marks a time not yet set, both here and when fromMap finds no stored value.
     */
    private long startTimeMs = -1;
    private long endTimeMs = -1;

    /**
     * Reused map: each toMap call overwrites the same two keys and returns this same instance.
     */
    private final Map values = new HashMap();

    public Session() {
        super( "session_" + System.currentTimeMillis() );
    }

    public Session( String key ) {
        super( key );
    }

    @Override
    public final Map toMap() {

        values.put("startTimeMS", String.valueOf( startTimeMs ) );
        values.put("endTimeMS",   String.valueOf( endTimeMs ) );

        return values;
    }

    @Override
    public final void fromMap( Map data ) {

        // A missing key restores -1; a present value must be a decimal long string or
        // Long.parseLong throws NumberFormatException.
        startTimeMs = data.get("startTimeMS") == null ? -1 : Long.parseLong((String) data.get("startTimeMS"));
        endTimeMs = data.get("endTimeMS") == null ? -1 : Long.parseLong( (String) data.get("endTimeMS") );
    }

    public final long getStartTimeMs() {
        return this.startTimeMs;
    }

    public final void start() {

        this.startTimeMs = System.currentTimeMillis();
    }

    /**
     * Ends the session and stores it, so it is sent even after a restart
     */
    public final void end( Context context ) throws IOException {

        this.endTimeMs = System.currentTimeMillis();
        save( context );
    }
}
