/*
 * Checks app services around the UI. These are the live config with its file cache and bundled
 * fallback, session reports queued to files while the server is down and sent at the next start,
 * error reports to the analytics agent and the log, and the connectivity state after an
 * airplane-mode broadcast. Several tests stop the app or the server and start them again. State
 * that carries across a restart is therefore read from the files directory, the server's records
 * and the agent class's static fields, which two tests clear with reset first.
 */
package com.cyvotia.app356595;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import com.cyvotia.app356595.activity.MainActivity;
import com.cyvotia.app356595.activity.SplashActivity;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.ConnectionState;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class ServicesTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app from the splash until it moves on. */
    private void start() throws Exception {
        Activity splash = AppHost.launch(new Intent(app, SplashActivity.class));
        assertTrue(AppHost.runUntil(splash::isFinishing, 10000));
    }

    private String mainTitle() {
        // Builds a new MainActivity on each call, so the title reflects whatever config is
        // available at that moment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ((TextView) main.findViewById(R.id.titletext)).getText().toString();
    }

    private int sessionFiles() {
        // Queued sessions are counted as files in the files directory whose names begin with
        // session_.
        return app.getFilesDir().list((dir, name) -> name.startsWith("session_")).length;
    }

    /** The messages the app logged at the level. */
    private static List<String> logged(int level) {
        // Reads only the app's log tag and keeps each message whose priority equals level exactly.
        return ShadowLog.getLogsForTag("MobileKit").stream().filter(l -> l.type == level).map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void liveConfigIsShownAndCachedAndTheBundledOneServesWithTheServerDown() throws Exception {
        assertEquals("Cyvotia Live", mainTitle());
        // The live config is also written to config.json in the files directory.
        assertTrue(Files.readString(new File(app.getFilesDir(), "config.json").toPath()).contains("Cyvotia Live"));
        AppHost.stopApp();
        server.stop();
        // With the app stopped and the server down, the title falls back to the bundled config's
        // value.
        assertEquals("Cyvotia", mainTitle());
    }

    @Test
    public void sessionKeptWhileTheServerIsDownIsSentAtTheNextStart() throws Exception {
        server.stop();
        start();
        // The warning can appear after start returns, so it is polled. The single session file
        // holds the report that could not be sent.
        assertTrue(AppHost.runUntil(() -> logged(Log.WARN).stream().anyMatch(m -> m.endsWith("Session will be queued")), 10000));
        assertEquals(1, sessionFiles());
        AppHost.stopApp();
        server = AppHost.startServer();
        start();
        // After the restart, two sessions arrive (the queued one and the new start's), and the
        // file count drops to zero once the queued one is sent.
        assertTrue(AppHost.runUntil(() -> server.getSessions().size() == 2 && sessionFiles() == 0, 10000));
        assertEquals(AppHost.DEVICE_ID, server.getSessions().get(1).udid);
    }

    @Test
    public void errorsReachTheAgentWhileItsSessionIsOpenAndAlwaysTheLog() throws Exception {
        FlurryAgent.reset();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup opens an agent session with the configured key.
        assertTrue(FlurryAgent.sessionOpen);
        assertEquals("standin-flurry-id", FlurryAgent.sessionsStarted.get(0));
        ErrorReporter.report(new IllegalStateException("while open"));
        // Taking the activity down closes the agent session, so the second report is made while it
        // is closed.
        main.pause().stop().destroy();
        assertFalse(FlurryAgent.sessionOpen);
        ErrorReporter.report(new IllegalStateException("after close"));
        // Keeps only the two reports made here, picked by how their messages end, and ignores any
        // others the app sends. Each entry holds the message first and the exception's class name
        // third.
        List<String[]> errors = FlurryAgent.errors.stream().filter(e -> e[0].endsWith(" open") || e[0].endsWith(" close")).collect(Collectors.toList());
        assertEquals(1, errors.size());
        assertEquals("while open", errors.get(0)[0]);
        assertEquals("IllegalStateException", errors.get(0)[2]);
        assertTrue(logged(Log.ERROR).containsAll(List.of("while open", "after close")));
    }

    @Test
    public void flurryOffSendsNothingToTheAgent() throws Exception {
        FlurryAgent.reset();
        // Set before the activity is built, so the app reads the flag as it starts.
        AppHost.setAppConf("flurry.enabled", "false");
        Robolectric.buildActivity(MainActivity.class).setup();
        ErrorReporter.report(new IllegalStateException("while off"));
        assertTrue(FlurryAgent.sessionsStarted.isEmpty() && FlurryAgent.errors.isEmpty());
        assertTrue(logged(Log.ERROR).contains("while off"));
    }

    @Test
    public void airplaneModeBroadcastSetsTheConnectivityState() {
        // on runs 1 then 0, so the state is checked following the setting in both directions. idle
        // delivers the broadcast to its receiver before the state is read.
        for (int on = 1; on >= 0; on--) {
            Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
            app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(on == 1 ? ConnectionState.AIRPLANE_MODE : ConnectionState.CONNECTED,
                    AppContext.getInstance().getConnectivityModule().getState());
        }
    }
}
