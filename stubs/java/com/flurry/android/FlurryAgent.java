// Stand-in for the Flurry analytics agent com.flurry.android.FlurryAgent that session2/FlurryModule
// calls (not available): it sends nothing and keeps what it is told, for tests and the log.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {
    /** Error reports as {errorId, message, errorClass}. */
    public static final List<String[]> errors = new ArrayList<String[]>();
    /** Keys of the sessions started, in order. */
    public static final List<String> sessionsStarted = new ArrayList<String>();
    public static int sessionsEnded;
    public static boolean sessionOpen;

    private FlurryAgent() {
    }

    /** Error report. */
    public static synchronized void onError(String errorId, String message, String errorClass) {
        errors.add(new String[] {errorId, message, errorClass});
    }

    /** Session start. */
    public static synchronized void onStartSession(Context context, String key) {
        sessionsStarted.add(key);
        sessionOpen = true;
    }

    /** Session end. */
    public static synchronized void onEndSession(Context context) {
        sessionsEnded++;
        sessionOpen = false;
    }

    /** Forgets everything kept (for tests). */
    public static synchronized void reset() {
        errors.clear();
        sessionsStarted.clear();
        sessionsEnded = 0;
        sessionOpen = false;
    }
}
