/*
 * Receives playback events from the remote audio service and forwards them to the owning
 * AudioPlayer's listener, skipping each event while no listener is set. Seek and release events
 * are dropped. Position changes reach the listener as onBuffer. Buffering updates reach it as
 * onProgress, after the player's stored progress is raised to the highest value seen.
 */
package com.cyvotia.app356595.media.audio;

final class AudioCallbackRelay extends com.cyvotia.remote.IAudioCallbackStub {

	private AudioPlayer player;
	
	AudioCallbackRelay( AudioPlayer player ) {
		this.player = player;
	}
	
	@Override
	public final void onStarted() {
		if( player.listener != null ) {
			player.listener.onStarted();
		}
	}

	@Override
	public final void onSeekComplete() {
		
	}
	
	@Override
	public final void onResumed() {
		if( player.listener != null ) {
			player.listener.onResumed();
		}
	}
	
	@Override
	public final void onReleased() {
		
	}
	
	@Override
	public final void onPositionChanged( float progress ) {
		if( player.listener != null ) {
			player.listener.onBuffer(progress);
		}
	}
	
	@Override
	public final void onPrepared() {
		if( player.listener != null ) {
			player.listener.onPrepared();
		}
	}
	
	@Override
	public final void onPaused() {
		if( player.listener != null ) {
			player.listener.onPaused();
		}
	}
	
	@Override
	public final void onError( String error ) {
		if( player.listener != null ) {
			player.listener.onError(error);
		}
	}
	
	@Override
	public final void onCompletion() {
		if( player.listener != null ) {
			player.listener.onCompletion();
		}
	}
	
	@Override
	public final void onBufferingUpdate( float progress ) {
		
		//keep track of the highest progress
		if( progress > player.progress ) {
			// The stored progress only rises: updates of 0.4 then 0.3 leave it at 0.4, though the
			// listener still receives 0.3.
			player.progress = progress;
		}
		
		if( player.listener != null ) {
			player.listener.onProgress(progress);
		}
	}
}
