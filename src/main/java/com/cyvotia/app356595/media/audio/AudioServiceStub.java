package com.cyvotia.app356595.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app356595.R;
import com.cyvotia.app356595.activity.FeedLaunchActivity;
import com.cyvotia.app356595.activity.MainActivity;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.util.Strings;

final class AudioServiceStub extends com.cyvotia.remote.IAudioServiceStub {

	// service
	final AudioService service;
	
	AudioServiceStub( final AudioService service ) {
		this.service = service;
	}

	// initializes media
	@Override
	public final void init(String mediaUrl, String audioUrl, String title, String entryUrl) {
		try {
			TrackerModule.getLogger().info(
					"MediaPlayerService init for " + entryUrl);
			// keep the previous audio url as the last played one
			if ( !Strings.isBlank( service.audioUrl ) ) {
				service.lastUrl = service.audioUrl;
			}
			// from the passed values
			service.audioUrl = audioUrl;
			service.mediaUrl = mediaUrl;
			service.entryUrl = entryUrl;
			service.title = title;
		} catch (Exception e1) {
			service.handleError( e1 );
		}
	}

	// returns the last played url, or the current one if there is none
	@Override
	public final String getPlayingUrl() {
		
		// lastUrl wins whenever it is set; play sets it to the current audio url.
		if ( !Strings.isBlank( service.lastUrl ) ) {
			return service.lastUrl;
		}
		
		return service.audioUrl;
	}

	// seeks forward/backward in current clip
	@Override
	public final void seekTo(int position) {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.seekTo(position);
			}
		} catch (Exception e1) {
			// A failed seek rebuilds the player from audioUrl, so playback position is lost and
			// the player must be prepared again.
			prepare();
			service.handleError(e1);
		}
	}

	// tells duration of current clip, resets the player
	// if it is in an illegal state
	@Override
	public final int getDuration() {
		if (service.mediaPlayer != null) {
			try {
				return service.mediaPlayer.getDuration();
			} catch (IllegalStateException ise) {
				// Querying an unprepared or released player resets it and returns 0.
				prepare();
			}
		}
		return 0;
	}

	// returns current buffer progress
	@Override
	public final float getBufferProgress() {
		return service.bufferProgress;
	}

	// tells if player is currently playing
	@Override
	public final boolean isPlaying() {
		try {
			if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
				return true;
			}
		} catch (IllegalStateException e) {
			prepare();
		}
		return false;
	}

	// releases the current player and prepares
	// a new one for the audio url
	@Override
	public final void prepare() {
		try {
			if (service.mediaPlayer != null) {
				// The old player is released first, which also stops the poller and cancels the
				// notification.
				release();
			}

			service.bufferProgress = 0;
			service.mediaPlayer = new MediaPlayer();
			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);
			service.mediaPlayer.setOnSeekCompleteListener(service);
			service.mediaPlayer.setOnCompletionListener(service);
			service.mediaPlayer.setOnErrorListener(service);
			// The audio url must be set by init first. A null url makes this fail, and the failure
			// goes to handleError.
			service.mediaPlayer.setDataSource(service, Uri.parse(service.audioUrl));
			// Asynchronous: play must wait for onPrepared, because start before then throws and
			// triggers another prepare.
			service.mediaPlayer.prepareAsync();

		} catch (Exception e) {
			service.handleError(e);
		}

	}

	// starts polling player's progress
	@Override
	public final void startPolling() {
		startPoller();
	}

	// stops polling player's progress
	@Override
	public final void stopPolling() {
		if (service.poller != null) {
			service.poller.stopPolling();
			service.poller = null;
		}
	}

	// starts playing audio
	@Override
	public final void play() {

		try {

			if (service.mediaPlayer != null) {
				service.mediaPlayer.start();
				service.cancelNotification();
				CharSequence text = service.getText(R.string.audio_service_started);

				// Set the icon, scrolling text and timestamp
				Notification notification = new Notification(
						android.R.drawable.ic_media_play, text, System.currentTimeMillis());

				Intent intent;

				if (!Strings.isBlank(service.entryUrl)) {
					intent = new Intent(service, FeedLaunchActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("url", service.mediaUrl);
					bundle.putString("entry_url", service.entryUrl);

					TrackerModule.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");

					intent.putExtras(bundle);
				} else {
					intent = new Intent(service, MainActivity.class);
				}

				// The flags are passed as a raw value and are left as they are.
				PendingIntent launchIntent = PendingIntent.getActivity(service, 0, intent,
						268500992);

				// Set the info for the views that show in the notification panel.
				notification.setLatestEventInfo(service, service.title, service.getText( R.string.audio_service_hint), launchIntent);

				// Send the notification.
				// We use a string id because it is a unique number. We use it later to
				// cancel.
				service.notificationManager.notify(service.notificationId, notification);

				if (service.callback != null) {
					service.callback.onStarted();
				}

				// Marks the current track as the played one for getPlayingUrl.
				service.lastUrl = service.audioUrl;
				startPoller();
			}
		} catch (Exception ex) {
			service.handleError(ex);
			// Any failure while playing rebuilds the player so that a later play can succeed.
			prepare();
		}
	}

	// starts polling playback progress
	private final void startPoller() {
		// A new poller is only created when there is none or the old one has stopped, so pollers
		// never run in parallel.
		if (service.poller == null || !service.poller.isRunning()) {
			if( service.mediaPlayer != null ) {
				service.poller = new AudioPositionPoller( this, service.mediaPlayer );
				service.poller.start();
			}
		}
	}

	// pauses current episode
	@Override
	public final void pause() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.pause();
				service.cancelNotification();

				if (service.callback != null) {
					service.callback.onPaused();
				}
			}
		} catch (Exception e1) {
			service.handleError(e1);
		}
	}

	// resumes current episode
	@Override
	public final void resume() throws RemoteException {
		if (service.mediaPlayer != null) {
			service.mediaPlayer.start();
			service.cancelNotification();
			CharSequence text = service.getText(R.string.audio_service_started);

			// Set the icon, scrolling text and timestamp
			Notification notification = new Notification(
					android.R.drawable.ic_media_play, text,
					System.currentTimeMillis());

			Intent intent;

			if (!Strings.isBlank(service.entryUrl)) {
				intent = new Intent(service, FeedLaunchActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("url", service.mediaUrl);
				bundle.putString("entry_url", service.entryUrl);

				TrackerModule.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");

				intent.putExtras(bundle);
			} else {
				intent = new Intent(service, MainActivity.class);
			}

			PendingIntent launchIntent = PendingIntent.getActivity(service, 0, intent, 268500992);

			// Set the info for the views that show in the notification panel.
			notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), launchIntent);

			// Send the notification.
			// We use a string id because it is a unique number. We use it later
			// to
			// cancel.
			service.notificationManager.notify(service.notificationId, notification);

			if (service.callback != null) {
				service.callback.onResumed();
			}
		}
	}

	// stops mediaplayer
	@Override
	public final void release() {

		try {

			if (service.mediaPlayer != null) {
				service.mediaPlayer.release();
				service.cancelNotification();

				if (service.callback != null) {
					service.callback.onReleased();
				}

				// The poller is stopped after the release; a poll already in flight may hit
				// IllegalStateException, which ends it anyway.
				if (service.poller != null) {
					service.poller.stopPolling();
					service.poller = null;
				}
			}
			service.bufferProgress = 0;
		} catch (Exception e1) {
			service.handleError(e1);
		}
	}

	// allows user to register a callback
	@Override
	public final void registerCallback(com.cyvotia.remote.IAudioCallback callback) {
		// Only one callback is held, so a new registration replaces the previous one.
		service.callback = callback;
	}

	// allows user to unregister a callback
	@Override
	public final void unregisterCallback() {
		service.callback = null;
	}

}
