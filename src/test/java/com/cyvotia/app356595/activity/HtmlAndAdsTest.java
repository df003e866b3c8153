/*
 * Drives MainActivity and PhoneGapTabActivity under Robolectric to check the HTML section page and
 * the ad slot. The drawer test clicks a section row, takes the intent it started from AppHost and
 * launches it by hand to read the WebView's loaded URL. The tab test reads the tab's content
 * intent from Robolectric's TabHost shadow. The ad tests serve a live config naming an ad type,
 * then check which view lands in the ad_marker layout and that pause, stop and destroy empty it,
 * stopping the app through AppHost between configs.
 */
package com.cyvotia.app356595.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app356595.AppHost;
import com.cyvotia.app356595.AppTestBase;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.phonegap.PhoneGapActivity;
import com.cyvotia.app356595.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app356595.phonegap.PhoneGapTabActivity;
import com.millennialmedia.android.MMAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

public class HtmlAndAdsTest extends AppTestBase {

    @Test
    public void drawerOpensTheHtmlSectionPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 4, 4);
        // Row 4 is the fifth entry of the five-row section list checked in the tab test below; the
        // click must queue an intent for PhoneGapActivity.
        Intent intent = AppHost.nextStarted();
        assertEquals(PhoneGapActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = AppHost.launch(intent);
        // The WebView is taken as the first child of the content frame; the URL is built from the
        // server field inherited from AppTestBase, so it follows whatever port that server got.
        assertEquals(server.getBaseUrl() + "/html/about.html",
                shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void tabScreenHostsThePageWithTitleDrawerAndAd() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<PhoneGapTabActivity> tab = Robolectric.buildActivity(PhoneGapTabActivity.class,
                new Intent().putExtra("section", "About")).setup();
        Activity screen = tab.get();
        assertEquals("About", ((TextView) screen.findViewById(R.id.slider_text)).getText().toString());
        // Five sections, the same drawer list whose fifth row opens the HTML page in the test
        // above.
        assertEquals(5, ((ListView) screen.findViewById(R.id.section_list)).getAdapter().getCount());
        // Robolectric's TabHost keeps the tab's intent without starting it (nor can its LocalActivityManager).
        TabHost.TabSpec tabSpec = shadowOf(((TabActivity) screen).getTabHost()).getCurrentTabSpec();
        Intent content = Shadow.<ShadowTabHost.ShadowTabSpec>extract(tabSpec).getContentAsIntent();
        assertEquals(PhoneGapActivityGroup.class.getName(), content.getComponent().getClassName());
        assertEquals("About", content.getStringExtra("section"));
        // With the default config the ad is an ImageView, placed as the marker's first child.
        LinearLayout marker = screen.findViewById(R.id.ad_marker);
        assertTrue(marker.getChildAt(0) instanceof ImageView);
        // Ending the activity's lifecycle must take the ad view back out of the marker.
        tab.pause().stop().destroy();
        assertEquals(0, marker.getChildCount());

        // a tab screen closed before its custom ad page has loaded
        AppHost.stopApp();
        // The second argument picks the ad type, as in the loop below; both values are passed with
        // their JSON quotes.
        serveLiveConfig("\"debug\"", "\"custom\"");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Destroyed right after setup, before anything calls onPageFinished on the custom ad's
        // WebView; the test only needs this sequence to run without an exception.
        Robolectric.buildActivity(PhoneGapTabActivity.class, new Intent().putExtra("section", "About")).setup().pause().stop().destroy();
    }

    @Test
    public void eachAdTypeShowsOnTheMainScreenAndClosesCleanly() throws Exception {
        // The two arrays pair by index: debug must give an ImageView, custom a WebView and
        // millennial an MMAdView.
        String[] types = {"debug", "custom", "millennial"};
        Class<?>[] views = {ImageView.class, WebView.class, MMAdView.class};
        for (int i = 0; i < types.length; i++) {
            serveLiveConfig("\"debug\"", "\"" + types[i] + "\"");
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            View ad = main.get().adView;
            // The type name is the assertion message, so a failure says which round broke.
            assertTrue(types[i], views[i].isInstance(ad));
            if (ad instanceof WebView) {
                // The WebView's part: the bundled ad page finishes loading.
                String url = shadowOf((WebView) ad).getLastLoadedUrl();
                assertEquals("file:///android_asset/custom_ad_tag.html", url);
                // Called by hand because the shadow WebView only records the URL; this test does
                // not rely on it reporting the load as finished.
                shadowOf((WebView) ad).getWebViewClient().onPageFinished((WebView) ad, url);
                // an ad link that no installed app opens is left unopened
                shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
                // With checkActivities on, Robolectric throws ActivityNotFoundException when no
                // activity resolves an intent, so the client must return true for the market link
                // without letting that exception escape.
                assertTrue(shadowOf((WebView) ad).getWebViewClient().shouldOverrideUrlLoading((WebView) ad, "market://details?id=ad"));
                // Switched back off so later rounds start activities as before.
                shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            }
            LinearLayout marker = main.get().findViewById(R.id.ad_marker);
            // Checks that the same object the activity holds as adView is the marker's first
            // child, not a copy or wrapper.
            assertSame(ad, marker.getChildAt(0));
            assertEquals(View.VISIBLE, marker.getVisibility());
            main.pause().stop().destroy();
            assertEquals(0, marker.getChildCount());
            // Only a WebView ad has to be destroyed on teardown; for the other two types this
            // check passes trivially.
            assertTrue(!(ad instanceof WebView) || shadowOf((WebView) ad).wasDestroyCalled());
            AppHost.stopApp();
        }
    }

    @Test
    public void noAdWhenAdsAreOff() throws Exception {
        // With ads.enabled false, MainActivity must leave adView null and add nothing to the
        // marker.
        AppHost.setAppConf("ads.enabled", "false");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(main.adView);
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.ad_marker)).getChildCount());
    }
}
