package com.cyvotia.app356595.media;

import android.media.MediaPlayer;

import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.TrackerModule;

/*
 *  Polls the provided instance of MediaPlayer and notifies
 *  the subclass about playback progress
 */
public abstract class MediaPositionPoller extends Thread {
	
	//default poll interval
	private long pollInterval = 500;
	
	//last recorded position
	private int lastPosition = -1;
	
	//duration of the media object
	private int duration;
	
	// determines whether thread
	// is still running; true from
	// the start, so a stopPolling that
	// comes before run holds
	private boolean running = true;
	
	//wait flag
	private boolean waitIndefinitely = false;
	
	//player to be monitored
	private MediaPlayer player;
	
	/*
	 * Creates a new instance of media position poller for
	 *  a given media player
	 */
	public MediaPositionPoller( MediaPlayer player ) {
		
		this.player = player;
				
		// The duration is read once, here. If the player is not yet prepared, the value can be
		// invalid, and every ratio later divides by it.
		this.duration = player.getDuration();
		
		// Daemon, so a poller left running does not keep the process alive.
		setDaemon(true);
	}
	
	/*
	 * Override in order to be notified about progress change
	 */
	public abstract void onPositionChanged( float position );
	
	@Override
	public void run() {
		
		while( running ) {
			
			try {
				
				if( player.isPlaying() ) {
					
					int pos = player.getCurrentPosition();
										
					// Only changes are reported, so a paused or stalled player produces no
					// callbacks.
					if( lastPosition != pos ) {
						
						TrackerModule.getLogger().debug( "MediaPlayer current position is " + pos );
						
						// The position is a fraction of the duration, for example 30000 / 120000 =
						// 0.25. A zero duration gives Infinity or NaN.
						onPositionChanged( (float)pos / (float)this.duration );
						lastPosition = pos;
					}
					
				}
				
			} catch( IllegalStateException ise ) {
				//player can no longer be used, stop polling
				ErrorReporter.report(ise);
				// IllegalStateException means the player has been released or reset; retrying
				// would fail forever.
				running = false;
				
			} catch( Exception ex ) {
				//report anything else and keep polling
				ErrorReporter.report(ex);
			}
			
			//wait for the next poll or until stopped
			synchronized( this ) {
				
				// The check runs inside the monitor, so a stopPolling call that lands before the
				// wait is not missed.
				if( running ) {
					try {
						if(  waitIndefinitely ) {	
							wait();
						} else {
							wait( pollInterval );
						}
					} catch( InterruptedException e ) {
						
					}
				}				
			}
		}
	}
	
	/**
	 * The method is synchronized and calls notifyAll so that a thread in a timed or indefinite
	 * wait wakes up and sees running false at once.
	 */
	public synchronized final void stopPolling() {
		running = false;
		notifyAll();
	}
	
	public final boolean isRunning() {
		return running;
	}
}
