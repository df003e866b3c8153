package com.cyvotia.app356595.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app356595.log.ErrorReporter;

/**
 * <p>AudioPlayer plays audio in the background
 * through {@link AudioService}.</p>
 */
public final class AudioPlayer {
	
	//player service intent	
	private Intent serviceIntent = null;
	
	//instance of android context
	private Context context;
	
	//instance of audio url
	private String audioUrl;
	
	//last stored url
	private String lastUrl;
	
	//url of the current entry
	private String entryUrl;
	
	//url handed to the service together with the audio url
	private String mediaUrl;
	
	//title of current playing item
	private String title;
	
	//highest progress reported by the service
	float progress = 0;
	
	//set once binding succeeded; release only acts while it is set
	private boolean active = false;
	
	//remote audio service, set once connected
    com.cyvotia.remote.IAudioService service = null;

    //instance of playback listener
    PlaybackListener listener = null;
	
    //indicates service binding has been successful
    private boolean bound = false;
    
	//should be accessible from service connection
	//initializes our service callback
	final com.cyvotia.remote.IAudioCallbackStub callback = new AudioCallbackRelay(this);
	
	//used to connect to the service
	private ServiceConnection connection = new AudioServiceConnection(this);
    
    /**
     * Returns the url reported by the service, or the
     * last url set here if there is no service.
     * 
     * @return
     */
    public final String getPlayingUrl() {
    	if( service != null ) {
    		try {
    			return service.getPlayingUrl();
    		} catch( RemoteException ex ) {
    			ErrorReporter.report(ex);
    		}
    	}
    	// Without a service this is the audio url given to init.
    	return lastUrl;
    }
    
    /**
     * Initializes AudioPlayer with the given urls and listener,
     * starts the audio service and binds to it.
     * 
     * @param context
     * @param mediaUrl
     * @param title
     * @param entryUrl
     * @param audioUrl
     * @param listener
     */
	public final void init( Context context, String mediaUrl, String title, String entryUrl, String audioUrl, PlaybackListener listener ) {
		
		this.context = context;
        this.listener = listener;
        
        //candidate for playback
        this.audioUrl = audioUrl;		            
        this.mediaUrl = mediaUrl;
        this.title = title;
        // Before any service connects, getPlayingUrl returns this audio url.
        this.lastUrl = audioUrl;
        this.entryUrl = entryUrl;
        
        serviceIntent = new Intent( context, AudioService.class );
        
        //started explicitly so it keeps running after unbinding
        context.startService(serviceIntent);
        
        this.context = context;
        
        if( !bindToService() ) {
        	if( listener != null ) {
        		listener.onError("Failed to bind to audio service");
        	}
        } else {
        	// Only a successful bind allows release to act.
        	active = true;
        }
	}
		
	public final float getBufferProgress() {
		try {
			if( service != null ) {
				return service.getBufferProgress();
			}
		} catch( Exception e ) {
			ErrorReporter.report(e);
		}
		return 0;
	}
	
	public final int getDuration() {
		try {
			if( service != null ) {
				return service.getDuration();
			}
		} catch( Exception e ) {
			ErrorReporter.report(e);
		}
		return 0;
	}

	public final boolean isPlaying() {
		try {
			if( service != null ) {
				if( service.isPlaying() ) {
					return  true;
				}
			}
		} catch( Exception e ) {
			ErrorReporter.report(e);
		}		
		return false;
	}
	
	public final void startPolling() {
		
		try {
			if( service != null ) {
				service.startPolling();
			}
		} catch( Exception e ) {
			ErrorReporter.report(e);
		}
	}
	
	public final void stopPolling() {
		try {
			if( service != null ) {
				service.stopPolling();
			}
		} catch( Exception e ) {
			ErrorReporter.report(e);
		}
	}
		
	public final void prepare() {
		
		try {
			 // No null check here: if called before connecting, the NullPointerException is
			 // reported and passed to the listener.
			 service.prepare();
		} catch (Exception e) {
			ErrorReporter.report(e);
			if( listener != null ) {
				listener.onError( e.getMessage() );
			}
		}
	}
	
	public final void play() {
		
		try {
			// If the service is null, the NullPointerException is only reported.
			service.play();
		} catch( Exception e ) {
			ErrorReporter.report(e);
		}
	}
	
	public final void release() {
		
		if( active ) {
			try {
				service.release();
			} catch( Exception ex ) {
				ErrorReporter.report(ex);
			}
			
			// Cleared even when release failed, so release acts at most once per init.
			active = false;
		}
	}
	
	public final void close() {
		
		//stop the service unless it is still playing,
		//then unbind from it
		if( !isPlaying() ) {
			release();
			context.stopService(serviceIntent);
		}
		
		unbindFromService();
	}
	
	/**
	 * Pauses playback
	 */
	public final void pause() {
		try {
			service.pause();
		} catch( Exception ex ) {
			ErrorReporter.report(ex);
		}
	}
	
	public final void seekTo( int timeInMilliseconds ) {
		try {
			service.seekTo( timeInMilliseconds );
		} catch( Exception e ) {
			ErrorReporter.report(e);
		}
	}
	
	final void initService() {
		try {
			service.init(mediaUrl, audioUrl, title, entryUrl);
		} catch( Exception ex ) {
			ErrorReporter.report(ex);
		}
	}
		
	public final boolean bindToService() {
		// BIND_AUTO_CREATE creates the service if needed. The connection callback arrives
		// asynchronously, after this returns.
		bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		return bound;
	}
	
	public final void unbindFromService() {
		if( bound ) {
			if( service != null ) {

	        	try {
	        		// The callback is removed before unbinding so the service stops calling into
	        		// this player.
	        		service.unregisterCallback();
	        	} catch( Exception ex ) {
	        		ErrorReporter.report(ex);
	        	}
	        }			
			context.unbindService(connection);
			bound = false;
		}
	}
}
