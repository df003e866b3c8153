/*
 * Records whether the device is in airplane mode when the component starts, and lets other code
 * read or overwrite that state afterwards.
 */
package com.cyvotia.app356595.session2;

import android.content.Context;

import com.cyvotia.app356595.util.NetworkUtils;

/**
 * Connectivity state.
 * 
 */
public final class ConnectivityModule extends BaseComponent {
    
    /**
     * Starts as CONNECTED, so a read before onStart reports connected.
     */
    private ConnectionState state = ConnectionState.CONNECTED;
    

    /** {@inheritDoc} */
    @Override
    protected final boolean onStart(Context context) {
        // Airplane mode is the only condition checked here, so any other loss of network leaves
        // the state CONNECTED.
        if(NetworkUtils.isAirplaneModeOn(context)){
            state = ConnectionState.AIRPLANE_MODE;
        } else {
            state = ConnectionState.CONNECTED;
        }
        return true;
    }

    /**
     * @return the state
     */
    public final ConnectionState getState() {
        return this.state;
    }
    
    /**
     * @param cs the connection state
     */
    public final void setState( final ConnectionState cs ) {
        this.state = cs;
    }

}
