/*
 * Poller thread that passes each playback position fraction from the service's MediaPlayer to the
 * registered remote callback, if there is one.
 */
package com.cyvotia.app356595.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app356595.media.MediaPositionPoller;

final class AudioPositionPoller extends MediaPositionPoller {

	private AudioServiceStub stub;
	
	AudioPositionPoller( AudioServiceStub stub, MediaPlayer player ) {
		super( player );
		this.stub = stub;
	}
	
	@Override
	public final void onPositionChanged( float position ) {

		if( stub.service.callback != null ) {
			try {
				stub.service.callback.onPositionChanged( position );
			} catch( Exception e ) {
				// A failed remote call goes to the service's error handler, which reports it and
				// tries to notify the same callback.
				stub.service.handleError(e);
			}
		}
	}
}
