package com.cyvotia.app356595.media.video;

import android.widget.VideoView;

/*
 *  Polls the provided instance of VideoView and notifies
 *  the subclass about playback progress
 */
public abstract class PositionAndBufferPoller extends Thread {

	// default poll interval
	private long pollInterval = 500;

	// last recorded position
	private int lastPosition = -1;
	
	//last recorded buffer percentage
	private int lastBuffer = -1;

	// duration of the media object
	private int duration;

	// determines whether thread is still running; true from the start, so a stopPolling that
	// comes before run holds
	private boolean running = true;

	// determines whether thread is paused
	private boolean paused = false;

	// video to be monitored
	private VideoView videoView;

	/*
	 * Creates a new instance of the poller for a given video view
	 */
	public PositionAndBufferPoller(VideoView videoView) {

		this.videoView = videoView;

		// The duration is captured once, when the poller is constructed. A value taken before the
		// video is prepared makes later ratios meaningless.
		this.duration = videoView.getDuration();

		setDaemon(true);
	}
	
	public abstract void onPositionChanged( float position );
	
	public abstract void onBufferChanged( float percent );

	@Override
	public void run() {

		while (running) {

			if ( videoView.isPlaying() ) {

				int pos = videoView.getCurrentPosition();
					
				if (lastPosition != pos) {

					onPositionChanged(  (float)pos / (float) this.duration );
					lastPosition = pos;
				}
			}
			
			// Buffering is polled even while the video is not playing, so download progress keeps
			// updating while playback is paused.
			int buff = videoView.getBufferPercentage();
			if( lastBuffer != buff ) {
				// The raw percentage, from 0 to 100, is passed on, not a fraction.
				this.onBufferChanged( buff );
				lastBuffer = buff;
			}

			// wait for the next poll, or until resumed or stopped
			synchronized (this) {
				if (running) {
					try {
						if (paused) {
							wait();
						} else {
							wait(pollInterval);
						}
					} catch (InterruptedException e) {

					}
				}
			}
		}
	}

	// can ask thread to pause
	public final void pause() {
		// This method is not synchronized and does not notify. The pause takes effect at the next
		// wait, up to one poll interval later.
		paused = true;
	}

	// can ask thread to resume
	public synchronized final void resumePolling() {
		paused = false;
		// Wakes a thread that is waiting indefinitely because of pause.
		notifyAll();
	}

	// can ask thread to stop
	public synchronized final void stopPolling() {
		running = false;
		notifyAll();
	}
}
