package com.cyvotia.app356595.session2;

/**
 * Possible connection states.
 */
public enum ConnectionState {

    /** Normal connected state. */
    CONNECTED,
    
    /** State when airplane mode is on. */
    AIRPLANE_MODE,
    
}
