package com.cyvotia.app356595;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app356595.activity.MainActivity;
import com.cyvotia.app356595.messagepostage.MessagePostageActivity;
import com.cyvotia.app356595.phonegap.PhoneGapActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class FeedTest extends AppTestBase {
    private MainActivity main;

    private ListView openMain() throws Exception {
        main = (MainActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return listShows(3);
    }

    private ListView listShows(int n) {
        ListView list = main.findViewById(R.id.feedview);
        assertTrue(AppHost.runUntil(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() == n
                && list.getChildCount() > 0, 10000));
        return list;
    }

    private static String text(View row, int id) {
        TextView t = row.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void mainListsTheFirstModulesEntries() throws Exception {
        ListView list = openMain();
        assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        TextView header = main.findViewById(R.id.titletext);
        assertEquals("Cyvotia Live", header.getText().toString());
        assertEquals(Color.rgb(32, 64, 128), ((ColorDrawable) header.getBackground()).getColor());

        // newest first: photo (image, no media), video, audio with a geo point
        View photo = list.getChildAt(0), video = list.getChildAt(1), audio = list.getChildAt(2);
        assertEquals("Photo of the day", text(photo, R.id.entryTitle));
        assertEquals("Evening at the tower", text(audio, R.id.entryTitle));
        assertEquals("An audio report from the Champ de Mars, with a map of the spot.", text(audio, R.id.entryDescription));
        assertEquals("Ann Martin", text(audio, R.id.authorName));
        assertTrue(text(audio, R.id.pubDate).startsWith("02 May 2024"));
        assertEquals(Color.rgb(64, 64, 64), ((TextView) audio.findViewById(R.id.entryDescription)).getCurrentTextColor());
        assertTrue(shown(audio, R.id.entryAudioIcon) && shown(audio, R.id.entryGeoIcon) && !shown(audio, R.id.entryMovieIcon));
        assertTrue(shown(video, R.id.entryMovieIcon) && !shown(video, R.id.entryAudioIcon) && !shown(video, R.id.entryGeoIcon));
        assertTrue(!shown(photo, R.id.entryMovieIcon) && !shown(photo, R.id.entryAudioIcon));
        // the thumbnail of the audio entry arrives through the image cache
        assertTrue(AppHost.runUntil(() -> {
            ImageView thumb = list.getChildAt(2).findViewById(R.id.entryIcon);
            return thumb.isShown() && thumb.getDrawable() != null;
        }, 10000));
    }

    /** Opens the drawer from the menu, letting its animation run, and returns the module list. */
    private ListView openDrawer() {
        shadowOf(main).clickMenuItem(R.id.mnu_sections);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
        return main.findViewById(R.id.section_list);
    }

    /** Taps the module at that position in the drawer, which closes. */
    private void tapSection(int position) {
        ListView sections = openDrawer();
        sections.performItemClick(sections.getChildAt(position), position, position);
        assertTrue(!((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
    }

    @Test
    public void drawerListsEveryModuleAndOpensTheTappedOne() throws Exception {
        openMain();
        ListView sections = openDrawer();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            names.add(text(sections.getChildAt(i), R.id.sectionName));
            // the asset icon, not the layout's default
            assertNotEquals(R.drawable.icon, shadowOf(((ImageView) sections.getChildAt(i).findViewById(R.id.sectionIcon)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(List.of("News", "Updates", "Photos", "Write to us", "About"), names);
        ((SlidingDrawer) main.findViewById(R.id.slider)).close();

        tapSection(1);
        ListView list = listShows(2);
        assertEquals("Updates", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        assertEquals("Service window", text(list.getChildAt(0), R.id.entryTitle));
        assertTrue(text(list.getChildAt(0), R.id.pubDate).startsWith("03 May 2024"));
        assertTrue(text(list.getChildAt(1), R.id.pubDate).startsWith("02 May 2024"));

        tapSection(2);
        GridView grid = main.findViewById(R.id.albumview);
        assertTrue(AppHost.runUntil(() -> grid.isShown() && grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 10000));
        assertEquals("Photos", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());

        tapSection(3);
        assertEquals(MessagePostageActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        tapSection(4);
        assertEquals(PhoneGapActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    /** The server's news feed gains an entry, dated after the others so it is listed first. */
    private void addNewsEntry(String title, int day) throws Exception {
        Path feed = server.getDataDir().toPath().resolve("feeds/news.rss");
        Files.writeString(feed, Files.readString(feed).replaceFirst("<item>", "<item><title>" + title + "</title><guid>http://localhost:18356/"
                + day + "</guid><pubDate>Tue, " + day + " May 2024 08:00:00 GMT</pubDate></item><item>"));
    }

    @Test
    public void refreshFromTheMenuAndTheHandleIconShowsNewEntries() throws Exception {
        openMain();
        addNewsEntry("Menu refresh", 10);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        assertEquals("Menu refresh", text(listShows(4).getChildAt(0), R.id.entryTitle));

        addNewsEntry("Icon refresh", 11);
        Rect icon = new Rect();
        main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(icon);
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, icon.centerX(), icon.centerY(), 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, icon.centerX(), icon.centerY(), 0));
        assertEquals("Icon refresh", text(listShows(5).getChildAt(0), R.id.entryTitle));

        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
