/*
 * Launches SplashActivity and waits until it finishes, then expects the next started intent to
 * name MainActivity. The test launches that intent by hand and checks the feed list and screen
 * text. Each wait goes through AppHost.runUntil, with a 10000 limit.
 */
package com.cyvotia.app356595;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cyvotia.app356595.activity.MainActivity;
import com.cyvotia.app356595.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void splashPreloadsTheFirstFeedThenOpensTheMainScreen() throws Exception {
        Activity splash = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertTrue(AppHost.runUntil(splash::isFinishing, 10000));
        Intent next = AppHost.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = AppHost.launch(next);
        ListView list = main.findViewById(R.id.feedview);
        // An adapter can be set before it holds rows, so the wait checks both that it exists and
        // that its count is exactly 3.
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000));
        assertTrue(AppHost.screenText(main).contains("Evening at the tower"));
    }
}
