package com.cyvotia.app356595.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app356595.R;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.media.MediaPositionPoller;
import com.cyvotia.app356595.session2.TrackerModule;

/**
 * A bound service that owns the MediaPlayer and the playback notification. It forwards player
 * events to one remote callback.
 */
public class AudioService extends Service implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

	// instance of notification manager
	NotificationManager notificationManager;

	// our notification id
	int notificationId = R.string.audio_service_started;

	// an instance of media player
	MediaPlayer mediaPlayer;

	// instance of last played url
	String lastUrl;

	// instance of current entry url
	String entryUrl;

	// instance of current audio url
	String audioUrl;

	// url handed to FeedLaunchActivity from the notification
	String mediaUrl;

	// current playing title
	String title;

	// polls media player's progress and notifies the stub
	MediaPositionPoller poller;

	// current buffering percentage
	float bufferProgress = 0;

	// instance of a remote callback
	com.cyvotia.remote.IAudioCallback callback;

	// our binder
	private final AudioServiceStub binder = new AudioServiceStub(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		TrackerModule.getLogger().info("MediaPlayerService onStartCommand");

		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {

		TrackerModule.getLogger().info("MediaPlayerService onDestroy");

		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception ex) {
				// Release errors are routed through handleError, so a registered client also
				// receives onError.
				handleError(ex);
			}
		}

		cancelNotification();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	// mediaplayer callback to notify when
	// mediaplayer is finished preparing
	@Override
	public void onPrepared(MediaPlayer mp) {

		if (callback != null) {
			try {
				callback.onPrepared();
			} catch (RemoteException e) {
				handleError(e);
			}
		}
	}

	// mediaplayer callback which is constantly called
	// to notify about buffering status
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only increases are forwarded. The value is reset to 0 on prepare and release, so a new
		// track starts again from 0.
		if (callback != null && bufferProgress < percent) {
			try {
				bufferProgress = percent;
				// The percentage is converted to a fraction, so 45 becomes 0.45.
				callback.onBufferingUpdate((float) percent / 100);
			} catch (RemoteException e) {
				handleError(e);
			}
		}
	}

	// mediaplayer callback which is called every time
	// seeking operation completes
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onSeekComplete();
			} catch (RemoteException e) {
				handleError(e);
			}
		}
	}

	// mediaplayer callback which is called when
	// playback of the current track is complete
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onCompletion();
			} catch (RemoteException e) {
				handleError(e);
			}
		}
	}

	// mediaplayer callback for a failed stream
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		handleError(new Exception("MediaPlayer error " + what + "/" + extra));
		return true;
	}

	// error handler for all exceptions
	final void handleError(Exception e) {
		ErrorReporter.report(e);
		if (callback != null) {
			try {
				callback.onError(e.getMessage());
			} catch (RemoteException ex) {
				ErrorReporter.report(ex);
			}
		}
	}

	// cancels current notification
	final void cancelNotification() {
		// The notification manager is set in onCreate, so this must not run before onCreate.
		notificationManager.cancel(notificationId);
	}
}
