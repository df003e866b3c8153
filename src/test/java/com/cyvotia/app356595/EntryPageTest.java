/*
 * Drives the app from the feed list into an entry's web page and checks where each of the page's
 * links leads: the audio bar, the video screen, the map and an outside browser. Each test begins
 * with open, which registers a real AudioService for binding, waits for the three feed rows and
 * launches the page the tap asks for; follow then hands a link to the page's WebViewClient and
 * returns the intent it produced. Time, media progress, errors and addresses come from Robolectric
 * shadows and PlaceGeocoder, so each test sets them by hand.
 */
package com.cyvotia.app356595;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app356595.activity.MainActivity;
import com.cyvotia.app356595.activity.MapViewActivity;
import com.cyvotia.app356595.activity.VideoViewActivityNew;
import com.cyvotia.app356595.activity.WebViewActivity;
import com.cyvotia.app356595.media.audio.AudioService;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** J9 to J12: the entry page, its links, and the audio bar, video screen and map they lead to. */
@Config(shadows = EntryPageTest.PlaceGeocoder.class)
public class EntryPageTest extends AppTestBase {
    /** Feed positions, newest first: the audio and map entry, and the video entry. */
    private static final int AUDIO_ENTRY = 2, VIDEO_ENTRY = 1;

    /**
     * The Robolectric application, used for service binding, notifications and the package
     * manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in open; the tests call it directly to push buffering events into the service the
     * page is bound to.
     */
    private AudioService service;
    /**
     * Both set by open: the launched entry page and its web view, which follow and the assertions
     * use.
     */
    private WebViewActivity page;
    private WebView web;

    /** A device Geocoder that names each point by its coordinates (Robolectric's holds its answers per instance). */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Replaces the lookup for every Geocoder instance and ignores max, so 48.8584, 2.2945
         * always gives the single line "Near 48.8584,2.2945".
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "Near " + lat + "," + lng);
            return Collections.singletonList(a);
        }
    }

    /** Starts the app with the audio service bound, taps the feed entry at pos and opens its page. */
    private void open(int pos) throws Exception {
        service = Robolectric.buildService(AudioService.class).create().get();
        // A bindService call for AudioService is answered with this instance's binder, so the test
        // and the app drive the same service object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        ListView list = main.findViewById(R.id.feedview);
        // Rows appear only after the feed loads in the background, hence the wait of up to 10 s
        // for all three.
        assertTrue(AppHost.runUntil(() -> list.getChildCount() == 3, 10000));
        list.performItemClick(list.getChildAt(pos), pos, pos);
        // The tap only records a start request; launching that intent is what creates the page.
        page = (WebViewActivity) AppHost.launch(AppHost.nextStarted());
        web = page.findViewById(R.id.entry_web);
        // A condition that never holds runs the looper for the full 200 ms, giving the page time
        // to finish loading.
        AppHost.runUntil(() -> false, 200);
    }

    /** Follows a link of the page; returns the activity it asks to start, or null. */
    private Intent follow(String link) {
        // Calls the page's link handler as a click in the WebView would; whatever activity it
        // starts shows up as the next started intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        return AppHost.nextStarted();
    }

    private List notifications() {
        // The tests expect one notification while audio plays and none once it is paused.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The device's media for the entry's 10 s audio. */
    private ShadowMediaPlayer.MediaInfo addAudio() {
        // A 10000 ms track with no preparation delay, registered for the server's sample.mp3 URL
        // so a MediaPlayer given that source can prepare.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getBaseUrl() + "/media/sample.mp3"), info);
        return info;
    }

    @Test
    public void entryTapShowsItsPageAndRoutesItsLinks() throws Exception {
        open(AUDIO_ENTRY);
        assertEquals(server.getBaseUrl() + "/pages/item1.html", shadowOf(web).getLastLoadedUrl());
        // A playaudio link starts no activity; it shows the audio bar on the page itself.
        follow("playaudio://sample");
        assertEquals(View.VISIBLE, page.findViewById(R.id.audio_player).getVisibility());
        assertEquals(VideoViewActivityNew.class.getName(), follow("playvideo://x").getComponent().getClassName());
        assertEquals(MapViewActivity.class.getName(), follow("showmap://48.8584,2.2945").getComponent().getClassName());

        // Registers an activity for http VIEW intents so the page's handler has one to start; the
        // intent must carry the link unchanged.
        ComponentName browser = new ComponentName("browser", "Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        Intent view = follow("http://example.com/more");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/more", view.getDataString());
    }

    @Test
    public void audioBarPlaysPausesSeeksAndStops() throws Exception {
        addAudio();
        open(AUDIO_ENTRY);
        follow("playaudio://sample");
        View play = page.findViewById(R.id.audiobar_play), pause = page.findViewById(R.id.audiobar_pause);
        // Pause showing means playback began, and one notification is posted while it plays.
        assertTrue(AppHost.runUntil(() -> pause.getVisibility() == View.VISIBLE, 3000));
        assertEquals(1, notifications().size());

        SeekBar bar = page.findViewById(R.id.audiobar_progress);
        // Moving the clock 3000 ms plays 3000 of the 10000 ms; on the bar's 1000-step scale that
        // is 3000 / 10000 × 1000 = 300.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(AppHost.runUntil(() -> bar.getProgress() == 300, 3000));
        // 45 percent buffered maps to 450 on the same 1000-step scale.
        service.onBufferingUpdate(null, 45);
        assertTrue(AppHost.runUntil(() -> bar.getSecondaryProgress() == 450, 3000));

        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(800);
        drag.onStopTrackingTouch(bar);
        // Dragged to 800, the bar settles at 450, the buffered mark set above.
        assertTrue(AppHost.runUntil(() -> bar.getProgress() == 450, 3000));

        // Pausing swaps the pause button for play and removes the notification.
        pause.performClick();
        assertTrue(AppHost.runUntil(() -> play.getVisibility() == View.VISIBLE && pause.getVisibility() == View.GONE, 3000));
        assertTrue(notifications().isEmpty());
        page.findViewById(R.id.audiobar_stop).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.audio_player).getVisibility());
    }

    @Test
    public void audioNotificationLeadsBackToTheEntry() throws Exception {
        addAudio();
        open(AUDIO_ENTRY);
        follow("playaudio://sample");
        // Playback starts asynchronously, so the test waits for the notification instead of
        // reading it at once.
        assertTrue(AppHost.runUntil(() -> notifications().size() == 1, 3000));
        Notification note = (Notification) notifications().get(0);
        // The notification's intent opens an activity that finishes itself and starts the entry
        // page again, which must load the same entry URL.
        Activity launch = AppHost.launch(shadowOf(note.contentIntent).getSavedIntent());
        assertTrue(AppHost.runUntil(launch::isFinishing, 5000));
        Activity entry = AppHost.launch(AppHost.nextStarted());
        assertEquals(server.getBaseUrl() + "/pages/item1.html", shadowOf((WebView) entry.findViewById(R.id.entry_web)).getLastLoadedUrl());
    }

    @Test
    public void audioThatFailsShowsTheAudioError() throws Exception {
        // The player raises MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO 1000 ms into playback;
        // idling 2000 ms moves past that point.
        addAudio().scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        open(AUDIO_ENTRY);
        follow("playaudio://sample");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
        assertEquals(page.getText(R.string.audio_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Opens the video entry's video link; the loading dialog shows until the video is ready. */
    private VideoViewActivityNew openVideo() throws Exception {
        open(VIDEO_ENTRY);
        VideoViewActivityNew screen = (VideoViewActivityNew) AppHost.launch(follow("playvideo://" + server.getBaseUrl() + "/media/sample.mp4"));
        VideoView video = screen.findViewById(R.id.video_surface);
        assertEquals(server.getBaseUrl() + "/media/sample.mp4", shadowOf(video).getVideoURIString());
        // The loading dialog stays up until the VideoView reports that it is prepared.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    @Test
    public void videoPlaysPausesSeeksHidesItsControlsAndCompletes() throws Exception {
        VideoViewActivityNew screen = openVideo();
        VideoView video = screen.findViewById(R.id.video_surface);
        ShadowVideoView device = shadowOf(video);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The video is prepared by hand: a 60000 ms duration, then the prepared callback, which
        // must dismiss the loading dialog and start playback.
        device.setDuration(60000);
        device.getOnPreparedListener().onPrepared(null);
        assertTrue(AppHost.runUntil(() -> !loading.isShowing(), 3000));
        assertTrue(video.isPlaying());
        ImageButton button = screen.findViewById(R.id.btn_video_play);
        // The same button toggles: one click pauses and shows the play icon, the next click
        // resumes.
        button.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertTrue(video.isPlaying());

        // The bar has 1000 steps over the duration, so progress 250 seeks to 250 / 1000 × 60000 =
        // 15000 ms.
        SeekBar bar = screen.findViewById(R.id.video_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(250);
        drag.onStopTrackingTouch(bar);
        assertEquals(15000, video.getCurrentPosition());
        for (int ms : new int[] {30000, 45000}) { // playback goes on: the bar follows
            video.seekTo(ms);
            // ms / 60 is that scale reversed: 30000 ms gives 500 and 45000 ms gives 750.
            assertTrue(AppHost.runUntil(() -> bar.getProgress() == ms / 60, 3000));
        }

        View controls = screen.findViewById(R.id.video_controls);
        // Each round advances the clock 100 ms until the controls hide by themselves, for at most
        // 8 s of real time.
        assertTrue(AppHost.runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return controls.getVisibility() == View.GONE;
        }, 8000));

        // Completion rewinds to 0 and brings back the play icon.
        device.getOnCompletionListener().onCompletion(null);
        assertEquals(0, video.getCurrentPosition());
        assertEquals(R.drawable.play_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoThatFailsShowsTheErrorDialog() throws Exception {
        VideoViewActivityNew screen = openVideo();
        Dialog loading = ShadowDialog.getLatestDialog();
        // An error with what 1 and extra 0 must close the loading dialog and show the video error
        // message.
        shadowOf((VideoView) screen.findViewById(R.id.video_surface)).getOnErrorListener().onError(null, 1, 0);
        assertFalse(loading.isShowing());
        assertEquals(screen.getText(R.string.video_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void mapShowsTheMarkerAndFindsItsAddress() throws Exception {
        open(AUDIO_ENTRY);
        // The showmap link carries latitude,longitude, and the map screen shows exactly one marker
        // at that point.
        MapViewActivity map = (MapViewActivity) AppHost.launch(follow("showmap://48.8584,2.2945"));
        ItemizedOverlay<?> markers = (ItemizedOverlay<?>) ((MapView) map.findViewById(R.id.feed_map_view)).getOverlays().get(0);
        assertEquals(1, markers.size());
        OverlayItem marker = markers.getItem(0);
        assertEquals("Evening at the tower", marker.getTitle());
        // Points are held in millionths of a degree: 48.8584 × 1000000 = 48858400 and 2.2945 ×
        // 1000000 = 2294500.
        assertEquals(48858400, marker.getPoint().getLatitudeE6());
        assertEquals(2294500, marker.getPoint().getLongitudeE6());

        // Find address asks the Geocoder, here PlaceGeocoder, and opens its answer as a geo: query
        // in which the space and comma are written as %20 and %2C.
        shadowOf(map).clickMenuItem(R.id.mnu_find_address);
        Intent view = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // the address goes into the query encoded
        assertEquals("geo:0,0?q=Near%2048.8584%2C2.2945", view.getDataString());
    }
}
