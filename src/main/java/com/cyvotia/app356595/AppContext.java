/*
 * Eagerly built singleton that owns the app's fourteen components and forwards activity lifecycle
 * events to them. Six core parts are grouped into one composite that starts them in array order
 * and stops them in reverse. That composite leads the five app parts, and each app part receives
 * the created, resumed, paused and destroyed events in array order. Three view parts are restarted
 * on each MainActivity creation and stopped, with the image component, when it is destroyed; other
 * code reaches any component through the getters.
 */
package com.cyvotia.app356595;

import android.app.Activity;
import android.content.Context;

import com.cyvotia.app356595.activity.MainActivity;
import com.cyvotia.app356595.session2.AdsComponent;
import com.cyvotia.app356595.session2.BaseComponent;
import com.cyvotia.app356595.session2.Component;
import com.cyvotia.app356595.session2.ConfigModule;
import com.cyvotia.app356595.session2.ConnectivityModule;
import com.cyvotia.app356595.session2.DatabaseComponent;
import com.cyvotia.app356595.session2.DisplayComponent;
import com.cyvotia.app356595.session2.FeedModule;
import com.cyvotia.app356595.session2.FlurryModule;
import com.cyvotia.app356595.session2.ImageComponent;
import com.cyvotia.app356595.session2.MessageHandlerComponent;
import com.cyvotia.app356595.session2.NavigationComponent;
import com.cyvotia.app356595.session2.SdkCompatComponent;
import com.cyvotia.app356595.session2.SessionComponent;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.session2.ViewFlipperComponent;

import java.io.IOException;

import org.json.JSONException;

/**
 * Process-wide holder of the app components; all of them are built here, so the logger works
 * before anything is started.
 */
public final class AppContext {
    /**
     * The only key getComponent maps to a component; it selects the tracker.
     */
    public static final int TRACKER_MODULE = 0;

    /**
     * Created during class initialisation; with the constructor private, this is the single
     * instance getInstance returns.
     */
    private static final AppContext INSTANCE = new AppContext();

    /**
     * These fields must stay declared above the arrays below, because instance initialisers run in
     * textual order and an array moved above a field would capture null.
     */
    private final TrackerModule tracker = new TrackerModule();
    private final ConfigModule config = new ConfigModule();
    private final DisplayComponent display = new DisplayComponent();
    private final ConnectivityModule connectivity = new ConnectivityModule();
    private final DatabaseComponent database = new DatabaseComponent();
    private final FlurryModule flurry = new FlurryModule();
    private final NavigationComponent navigation = new NavigationComponent();
    private final SdkCompatComponent storage = new SdkCompatComponent();
    private final ImageComponent image = new ImageComponent();
    private final SessionComponent session = new SessionComponent();
    private final FeedModule feed = new FeedModule();
    private final ViewFlipperComponent viewManager = new ViewFlipperComponent();
    private final MessageHandlerComponent messages = new MessageHandlerComponent();
    private final AdsComponent ads = new AdsComponent();

    /** Start order matters: config is read by everything after it. */
    private final Component[] coreParts = {tracker, config, display, connectivity, database, flurry};
    /** Built with the main screen's views and handler, so they follow that activity. */
    private final Component[] activityParts = {viewManager, messages, ads};

    /** The core services as one component. */
    private final BaseComponent core = new BaseComponent() {
        // Starts the six core parts in array order and reports success; an exception from one part
        // propagates and leaves the parts after it unstarted.
        @Override
        protected boolean onStart(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
            for (Component c : coreParts) {
                c.start(context);
            }
            return true;
        }

        @Override
        protected void onStop(Context context) throws IOException {
            // Reverse order: with six parts, index 5 stops first and index 0, the tracker, stops
            // last, so config stops only after the parts started after it.
            for (int i = coreParts.length - 1; i >= 0; i--) {
                coreParts[i].stop(context);
            }
        }

        @Override
        public void onCreate(Context context) {
            for (Component c : coreParts) {
                c.onCreate(context);
            }
        }

        @Override
        public void onDestroy(Context context) {
            // Destruction runs in forward order, unlike onStop, so the tracker is destroyed first.
            for (Component c : coreParts) {
                c.onDestroy(context);
            }
        }
    };

    /** The components started by onActivityCreated, in order; the session is started by its callers. */
    private final BaseComponent[] appParts = {core, navigation, storage, image, feed};

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /**
     * Any key other than TRACKER_MODULE yields null, e.g. getComponent(1) returns null, so callers
     * must check the result.
     */
    public Component getComponent(int key) {
        return key == TRACKER_MODULE ? tracker : null;
    }

    /**
     * Starts whatever is not started yet; the main screen also gets fresh view components.
     */
    public void onActivityCreated(Activity activity) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
        // Each app part sees the event in array order, core first; an exception from one skips the
        // rest and also skips the MainActivity step below.
        for (BaseComponent c : appParts) {
            c.onActivityCreated(activity);
        }
        if (activity instanceof MainActivity) {
            for (Component c : activityParts) {
                // Stopping before starting means a second MainActivity creation restarts each view
                // part instead of starting it again over the earlier screen's state.
                c.stop(activity);
                c.start(activity);
            }
        }
    }

    /**
     * No component receives started or stopped events, so this hook and onActivityStopped are
     * empty.
     */
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Resume and pause go to the same five parts in the same order as creation.
     */
    public void onActivityResumed(Activity activity) {
        for (BaseComponent c : appParts) {
            c.onActivityResumed(activity);
        }
    }

    public void onActivityPaused(Activity activity) {
        for (BaseComponent c : appParts) {
            c.onActivityPaused(activity);
        }
    }

    public void onActivityStopped(Activity activity) {
    }

    /**
     * Ends the activity's analytics session; the main screen also stops the parts bound to it.
     */
    public void onActivityDestroyed(Activity activity) throws IOException {
        // An exception from an app part propagates and leaves the MainActivity parts below
        // running.
        for (BaseComponent c : appParts) {
            c.onActivityDestroyed(activity);
        }
        if (activity instanceof MainActivity) {
            // Stopped only, with no restart; the next MainActivity creation starts these parts
            // again.
            for (Component c : activityParts) {
                c.stop(activity);
            }
            // the image cache saves its records when it stops
            image.stop(activity);
        }
    }

    /** Starts from the first module with an empty history. */
    public void resetState() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
        // Navigation is restarted with a null context, so its stop and start run without one; the
        // other components keep their state.
        navigation.stop(null);
        navigation.start(null);
    }

    /** Drops a feed load that is still running for the section being left. */
    public void prepareSectionChange() {
        // Clears through the feed module's service on every call, with no check whether a load is
        // running.
        feed.getFeedService().clear();
    }

    /**
     * Returns the composite, so starting or stopping it drives all six core parts in the orders
     * above.
     */
    public BaseComponent getCoreModule() {
        return core;
    }

    public ConfigModule getConfigModule() {
        return config;
    }

    public DisplayComponent getDisplay() {
        return display;
    }

    public ConnectivityModule getConnectivityModule() {
        return connectivity;
    }

    public DatabaseComponent getDatabase() {
        return database;
    }

    public FlurryModule getErrorTracker() {
        return flurry;
    }

    public NavigationComponent getNavigationModule() {
        return navigation;
    }

    public SdkCompatComponent getStorage() {
        return storage;
    }

    public ImageComponent getImageModule() {
        return image;
    }

    public SessionComponent getSessionModule() {
        return session;
    }

    public FeedModule getFeedModule() {
        return feed;
    }

    public ViewFlipperComponent getViewManager() {
        return viewManager;
    }

    public MessageHandlerComponent getMessageModule() {
        return messages;
    }

    public AdsComponent getAdModule() {
        return ads;
    }
}
