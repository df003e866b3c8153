/*
 * Lifecycle contract for app components: an enabled check, create/destroy and pause/resume hooks,
 * plus start and stop, which may throw on I/O, reflection or JSON failures.
 */
package com.cyvotia.app356595.session2;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Component {

	boolean isEnabled();
	
	void onCreate(Context context);

	void onDestroy(Context context);
	
	void onResume(Context context);

	void onPause(Context context);
	
	void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
	
	void stop(Context context) throws IOException;
}
