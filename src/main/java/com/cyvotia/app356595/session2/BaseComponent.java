/*
 * Base for app components driven by activity lifecycle events. start and stop are final and guard
 * a started flag, so onStart runs once until the next stop, and onStop runs only after a
 * successful start. Activity callbacks map onto the component's own hooks, with creation starting
 * the component before calling onCreate.
 */
package com.cyvotia.app356595.session2;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class BaseComponent implements Component {
	
	private boolean started = false;
	
	public boolean isEnabled() {
		return true;
	}
	
	public void onCreate(Context context) {
	}
	
	public void onDestroy(Context context) {
	}
	
	final public void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		if (!started) {
			// If onStart returns false the flag stays false, so the next start tries again.
			started = onStart(context);
		}
	}
	
	public void onPause(Context context) {
	}
	
	public void onResume(Context context) {
	}

	final public void stop(Context context) throws IOException {
		if (started) {
			// The flag is cleared before onStop, so if onStop throws the component still counts as
			// stopped and a later start reruns onStart.
			started = false;
			onStop(context);
		}		
	}
	
	/**
	 * An activity hands its lifecycle on: created starts the component and then creates it.
	 */
	public void onActivityCreated(Activity activity) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		start(activity);
		onCreate(activity);
	}

	public void onActivityStarted(Activity activity) {
	}

	public void onActivityResumed(Activity activity) {
		onResume(activity);
	}

	public void onActivityPaused(Activity activity) {
		onPause(activity);
	}

	public void onActivityStopped(Activity activity) {
	}

	public void onActivityDestroyed(Activity activity) {
		onDestroy(activity);
	}

	abstract protected boolean onStart(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
	
	protected void onStop(Context context) throws IOException {
	}
}
