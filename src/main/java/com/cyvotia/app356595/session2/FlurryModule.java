/*
 * Opens an analytics session in onCreate and closes it in onDestroy, and sends errors only while
 * that session is open; sessionStarted is the state these three share. The API key is read once
 * from the config module's flurry.id property and then kept.
 */
package com.cyvotia.app356595.session2;

import android.content.Context;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.config.AppProperties;
import com.cyvotia.app356595.util.StackTraces;

/**
 * Wraps the FlurryAgent calls; every call is skipped while flurry.enabled is false or no
 * configuration manager is loaded.
 */
public final class FlurryModule extends BaseComponent {
    private static final FlurryModule INSTANCE = new FlurryModule();
    private String apiKey = null;
    private boolean sessionStarted = false;
    @Override
    protected final boolean onStart(Context context) {
        // Reading the key here caches it, which needs the config module's properties already
        // loaded.
        this.getApiKey(); //init api key
        return true;
    }
    
    public final void logError(Throwable e) {
        if(!isEnabled() || !this.sessionStarted) {
            return;
        }
        String desc = e.getMessage();
        // Falls back to the exception's simple class name when it has no message.
        if(desc == null) {
            desc = e.getClass().getSimpleName();
        }
        String trace = StackTraces.stackTraceToString(e);
        // The trace is cut to its first 255 characters, so a 1000-character trace is sent as
        // characters 0 through 254.
        if(trace != null && trace.length() > 255 ){
            trace = trace.substring(0, 255);
        }
        com.flurry.android.FlurryAgent.onError(desc, trace, e.getClass().getSimpleName());
    }

    @Override
    public final void onCreate(Context context) {
        super.onCreate(context);
        if(!isEnabled()) {
            return;
        }
        TrackerModule.getLogger().info("Flurry start session");
        com.flurry.android.FlurryAgent.onStartSession(context, getApiKey());
        // Set only after the session opens, so logError and onDestroy do nothing when onCreate
        // skipped it.
        sessionStarted = true;
    }
    
    @Override
    public final void onDestroy(Context context) {
        super.onDestroy(context);
        if(!isEnabled() || !this.sessionStarted) {
            return;
        }
        TrackerModule.getLogger().info("Flurry end session");
        com.flurry.android.FlurryAgent.onEndSession(context);
        // Cleared so a second onDestroy does not end the session again.
        sessionStarted = false;
    }
    
    private String getApiKey() {
        if(this.apiKey == null) {
            this.apiKey = AppContext.getInstance().getConfigModule().getProperties().getProperty("flurry.id");
        }
        return this.apiKey;
    }
    
    @Override
    public final boolean isEnabled() {
        AppProperties properties = AppContext.getInstance().getConfigModule().getProperties();
        // Properties are null before the config module starts or after it stops, which counts as
        // disabled.
        return properties != null ? properties.getBoolean("flurry.enabled") : false;
    }
    
}
