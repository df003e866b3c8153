/*
 * Receives playback events relayed from the audio service; onBuffer carries the playback position
 * fraction and onProgress the buffering fraction, both scaled to the range 0 to 1.
 */
package com.cyvotia.app356595.media.audio;

public interface PlaybackListener {
	
	public void onReleased();
	
	public void onProgress( float progress );
	
	public void onError( String errorMessage );
	
	public void onPrepared();
	
	public void onBuffer( float progress );
	
	public void onStarted();
	
	public void onPaused();
	
	public void onResumed();
	
	public void onCompletion();
}
