package com.cyvotia.app356595;

import android.app.Activity;
import android.content.Intent;

import com.cyvotia.app356595.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android's part under Robolectric. Opens the launcher activity, follows each activity
 * the app starts, and prints what each screen shows. Needs the stand-in server running.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // No server is started here; it must already be running on AppHost.PORT.
        AppHost.prepareDevice();
        Activity screen = AppHost.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class));
        while (screen != null) {
            // The condition is never true, so each screen gets the full 8 seconds to load and
            // start the next one.
            AppHost.runUntil(() -> false, 8000);
            System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
            System.out.print(AppHost.screenText(screen));
            Intent next = AppHost.nextStarted();
            // Ends when a screen starts nothing within its 8 seconds. Screens that keep starting
            // each other never end the loop.
            screen = next == null ? null : AppHost.launch(next);
        }
    }
}
