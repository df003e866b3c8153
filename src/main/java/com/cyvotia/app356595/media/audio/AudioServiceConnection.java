/*
 * Links an AudioPlayer to the audio service. On connect it wraps the binder, registers the
 * player's callback relay, pushes the player's URLs and title into the service, and then calls the
 * listener's onReleased. On disconnect it clears the player's service reference.
 */
package com.cyvotia.app356595.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app356595.log.ErrorReporter;

final class AudioServiceConnection implements ServiceConnection {

	private AudioPlayer player;
	
	AudioServiceConnection( AudioPlayer player ) {
		this.player = player;
	}
	
    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
    	
    	try {
    	
	    	player.service = com.cyvotia.remote.IAudioServiceStub.asInterface(service);
	    	
	    	// The callback is registered before initService, so an error raised inside the
	    	// service's init can reach the relay; an exception at any step skips the steps after
	    	// it.
	    	player.service.registerCallback(player.callback);
	    	
	    	player.initService();
	    	
	    	if( player.listener != null ) {
	    		player.listener.onReleased();
	    	}
	    	
    	} catch( Exception ex ) {
    		ErrorReporter.report(ex);
    	}
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName className) {
    	player.service = null;
    }
};
