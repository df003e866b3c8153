package com.cyvotia.app356595;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app356595.config.AppProperties;
import com.cyvotia.app356595.session2.Component;
import com.cyvotia.app356595.session2.NavigationComponent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Plays the host's part for the launcher and the tests: permissions, the main looper, the
 * activities that are started, and the stand-in server on the port the config names.
 */
public final class AppHost {
    /**
     * Must equal the port in the app's config, or the app reaches no server.
     */
    public static final int PORT = 18356;
    /**
     * What the shadow TelephonyManager returns from getDeviceId.
     */
    public static final String DEVICE_ID = "356595000000001";

    private AppHost() {
    }

    /** Starts the stand-in server on a copy of stubs/data, so a test may change what it serves. */
    public static StandInServer startServer() throws IOException {
        // A new temporary directory on each call, so writes such as serveLiveConfig never touch
        // stubs/data.
        Path data = Files.createTempDirectory("standin");
        Path from = new File("stubs/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists a directory before its contents, so each directory exists before
            // files are copied into it.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return StandInServer.start(PORT, data.toFile());
    }

    /** The device: grants what the user accepts at run time, and has a device id. */
    public static void prepareDevice() {
        // READ_PHONE_STATE must be granted before the app can read the device id set on the next
        // line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
    }

    /** Runs the main looper, letting background work go on, until the condition holds or ms pass. */
    public static boolean runUntil(BooleanSupplier condition, long ms) {
        // Measured by the wall clock. idle runs only the main-looper tasks already due, so delayed
        // posts need idleFor, as some tests do.
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // The looper runs before each check, so the condition sees main-thread results, and it
            // is checked once even when ms is 0.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The pause gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as if the time had run out.
                return false;
            }
        }
    }

    /** Builds, creates, starts and resumes the activity the intent names, as Android would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // Works only for explicit intents. An intent with no component throws NullPointerException
        // here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, postCreate and resume, then makes the activity visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        // Each call removes the intent it returns, in the order the activities were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the visible text views, one per line. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, and each other text ends with '\n'. A lone "Test screen" view
        // gives "Test screen\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** What the asset app.conf says for the key, changed until the app is stopped. */
    public static void setAppConf(String key, String value) throws Exception {
        // The file is loaded first, so the value is set on top of what it read.
        AppProperties.getInstance().load(RuntimeEnvironment.getApplication());
        ((Properties) appConf("properties").get(AppProperties.getInstance())).setProperty(key, value);
    }

    private static Field appConf(String field) throws Exception {
        Field f = AppProperties.class.getDeclaredField(field);
        f.setAccessible(true);
        return f;
    }

    /**
     * Stops every app component, last started first, as a new process would start without them,
     * nor with app.conf read.
     */
    public static void stopApp() throws Exception {
        Field[] fields = AppContext.class.getDeclaredFields();
        // Walks the fields backwards, so the component declared last stops first.
        for (int i = fields.length - 1; i >= 0; i--) {
            // Only fields declared as a Component are stopped. A null one throws
            // NullPointerException here.
            if (Component.class.isAssignableFrom(fields[i].getType())) {
                fields[i].setAccessible(true);
                ((Component) fields[i].get(AppContext.getInstance())).stop(RuntimeEnvironment.getApplication());
            }
        }
        // nor the module that was open, which navigation keeps over a stop
        Field current = NavigationComponent.class.getDeclaredField("currentRoute");
        current.setAccessible(true);
        current.set(AppContext.getInstance().getNavigationModule(), null);
        ((Properties) appConf("properties").get(AppProperties.getInstance())).clear();
        // With the properties cleared and loaded false, the next start reads app.conf again.
        appConf("loaded").setBoolean(AppProperties.getInstance(), false);
    }
}
