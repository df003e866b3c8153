/*
 * Loads queued sessions, prepares an uploader and starts a daemon SessionSender thread that sends
 * them. On start it also records an initial session, enqueues it and wakes the sender. Stopping
 * tells the thread to stop sending.
 */
package com.cyvotia.app356595.session2;

import android.content.Context;

import com.cyvotia.app356595.session.Session;
import com.cyvotia.app356595.session.SessionQueue;
import com.cyvotia.app356595.session.Transmittable;
import com.cyvotia.app356595.session.http.SessionUploader;

import java.io.IOException;

public final class SessionComponent extends BaseComponent {
	
	private SessionSender sessionThread = null;
	
	Transmittable sessionUploader;
	SessionQueue sessionQueue;
	
	@Override
	protected boolean onStart(Context context) throws IOException {
		sessionQueue = new SessionQueue();
		sessionQueue.loadSessions(context);
		SessionUploader uploader = new SessionUploader();
		uploader.prepareUrl();
		sessionUploader = uploader;
		
		// create thread for sending session data
		if (sessionThread != null) {
			// A sender left from an earlier start is told to stop, so this component drives only
			// one sending thread.
			sessionThread.stopSending();
		}
		
		sessionThread = new SessionSender(this, context);
		sessionThread.setDaemon(true);
		sessionThread.start();
		
		// create initial session record and enqueue it
		Session initialSession = new Session();
		initialSession.start();
		initialSession.end(context);
		
		sessionQueue.enqueue(initialSession);

		// The wake-up follows the enqueue so the sender finds the new session.
		sessionThread.wakeUp();
		return true;
	}
	
	protected void onStop(Context context) {
		if (sessionThread != null) {
			sessionThread.stopSending();
			sessionThread = null;
		}
	}
}
