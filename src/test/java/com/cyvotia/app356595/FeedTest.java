/*
 * Drives the app's main screen under Robolectric and checks the feed modules against files that
 * the local server serves from its data directory. Each test starts MainActivity through
 * launchMain, which stores the activity in main, and every view helper reads from that field, so
 * launchMain has to run first. Tests edit or delete the served feed files before a launch or
 * between refreshes. They then wait with AppHost.runUntil until the list holds the expected number
 * of entries. Some also query the app's database directly to see how a download was merged with
 * stored entries and how flagged entries were purged.
 */
package com.cyvotia.app356595;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app356595.activity.MainActivity;
import com.cyvotia.app356595.callbacks.StringCallback;
import com.cyvotia.app356595.download.DownloadResult;
import com.cyvotia.app356595.download.Downloader;
import com.cyvotia.app356595.download.FallbackDownloader;
import com.cyvotia.app356595.download.HttpDownloader;
import com.cyvotia.app356595.feed.FeedManager;
import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.messagepostage.MessagePostageActivity;
import com.cyvotia.app356595.phonegap.PhoneGapActivity;
import com.cyvotia.app356595.util.DateFormats;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The feed modules on the main screen: list, drawer, refresh, back, errors, the diff and the purge. */
public class FeedTest extends AppTestBase {
    /**
     * Set by launchMain and replaced on each relaunch; it is null until then, so any helper that
     * reads views throws if it is called first.
     */
    private MainActivity main;

    private void launchMain() throws Exception {
        main = (MainActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Waits for three entries, which is what the first module shows from the unedited news feed in
     * these tests.
     */
    private ListView openMain() throws Exception {
        launchMain();
        return listShows(3);
    }

    private ListView listShows(int n) {
        // Waits up to ten seconds by default; the missing-feed test passes a shorter limit to
        // check speed.
        return listShows(n, 10000);
    }

    /**
     * Polls until the feed list is on screen, its adapter holds exactly n entries and at least one
     * row is laid out. The last check matters because callers read rows with getChildAt, which
     * returns null before layout. If the condition is not met within the timeout, the assert fails
     * instead of handing back a half-filled list.
     */
    private ListView listShows(int n, long timeoutMillis) {
        ListView list = main.findViewById(R.id.feedview);
        assertTrue(AppHost.runUntil(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() == n
                && list.getChildCount() > 0, timeoutMillis));
        return list;
    }

    /** How many times the server has answered that the news feed is missing. */
    private long newsMisses() {
        // Only log lines equal to this exact string count. A refresh that finds the file missing
        // raises the count, while any other status or path leaves it alone.
        return server.getRequests().stream().filter("GET /feeds/news.rss 404"::equals).count();
    }

    private static String text(View row, int id) {
        TextView t = row.findViewById(id);
        // Returns null for a hidden field, so comparing the result to a string also checks that
        // the field is visible.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    /** The instant as the list shows dates. */
    private static String date(String instant) {
        // Formats with the app's own formatter, so expected dates follow whatever pattern and zone
        // that formatter uses instead of a fixed string.
        return DateFormats.dateTimeFormat.format(Date.from(Instant.parse(instant)));
    }

    private String title() {
        // This is the drawer handle's text. It names the open module, and the error tests show it
        // carrying the error's title instead.
        return ((TextView) main.findViewById(R.id.slider_text)).getText().toString();
    }

    private Path newsFeed() {
        // The file behind the news feed. Rewriting it changes what the app gets on its next
        // download, and deleting it makes the server answer 404.
        return server.getDataDir().toPath().resolve("feeds/news.rss");
    }

    private void goOffline() {
        // With no active network info, the app treats the device as offline; the refresh and
        // section tests then see this in their messages.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void mainListsTheFirstModulesEntries() throws Exception {
        ListView list = openMain();
        assertEquals("News", title());
        TextView header = main.findViewById(R.id.titletext);
        assertEquals("Cyvotia Live", header.getText().toString());
        assertEquals(Color.rgb(32, 64, 128), ((ColorDrawable) header.getBackground()).getColor());

        // newest first: photo, video, audio with a geo point
        View video = list.getChildAt(1), audio = list.getChildAt(2);
        assertEquals("Photo of the day", text(list.getChildAt(0), R.id.entryTitle));
        assertEquals("Evening at the tower", text(audio, R.id.entryTitle));
        assertEquals("An audio report from the Champ de Mars, with a map of the spot.", text(audio, R.id.entryDescription));
        assertEquals("Ann Martin", text(audio, R.id.authorName));
        assertEquals(date("2024-05-02T10:00:00Z"), text(audio, R.id.pubDate));
        assertEquals(Color.rgb(64, 64, 64), ((TextView) audio.findViewById(R.id.entryDescription)).getCurrentTextColor());
        assertTrue(shown(audio, R.id.entryAudioIcon) && shown(audio, R.id.entryGeoIcon) && !shown(audio, R.id.entryMovieIcon));
        assertTrue(shown(video, R.id.entryMovieIcon) && !shown(video, R.id.entryAudioIcon) && !shown(video, R.id.entryGeoIcon));
        // the thumbnail of the audio entry arrives through the image cache
        assertTrue(AppHost.runUntil(() -> {
            ImageView thumb = list.getChildAt(2).findViewById(R.id.entryIcon);
            return thumb.isShown() && thumb.getDrawable() != null;
        }, 10000));
    }

    /** Opens the drawer from the menu, letting its animation run, and returns the module list. */
    private ListView openDrawer() {
        shadowOf(main).clickMenuItem(R.id.mnu_sections);
        // Idles the main looper for one second of simulated time, so the drawer's opening
        // animation finishes before isOpened is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
        return main.findViewById(R.id.section_list);
    }

    /** Taps the module at that position in the drawer, which closes. */
    private void tapSection(int position) {
        ListView sections = openDrawer();
        // Passes the position as the id too; the drawer closes while the tap is handled, which the
        // next line asserts.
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
        // The Updates module lists two entries, newest first, and the two dates below are checked
        // in that order.
        ListView list = listShows(2);
        assertEquals("Updates", title());
        assertEquals("Service window", text(list.getChildAt(0), R.id.entryTitle));
        assertEquals(date("2024-05-03T12:00:00Z"), text(list.getChildAt(0), R.id.pubDate));
        assertEquals(date("2024-05-02T10:00:00Z"), text(list.getChildAt(1), R.id.pubDate));

        tapSection(2);
        GridView grid = main.findViewById(R.id.albumview);
        // The Photos module shows a grid of albums instead of the feed list, so the grid's own
        // adapter count is polled.
        assertTrue(AppHost.runUntil(() -> grid.isShown() && grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 10000));
        assertEquals("Photos", title());

        tapSection(3);
        // The last two modules open separate activities, so the check is on the intent that
        // nextStarted returns rather than on a list.
        assertEquals(MessagePostageActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        tapSection(4);
        assertEquals(PhoneGapActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    /** The server's news feed gains an entry, dated after the others so it is listed first. */
    private void addNewsEntry(String title, int day) throws Exception {
        // Inserts the new item ahead of the first existing item. For example,
        // addNewsEntry("Fresh", 10) puts an item titled Fresh, whose guid ends in /10, at the head
        // of the channel. The guid is built from the day, so calls with different days give
        // distinct entries, while the same day twice would repeat a guid.
        Files.writeString(newsFeed(), Files.readString(newsFeed()).replaceFirst("<item>", "<item><title>" + title + "</title><guid>http://localhost:18356/"
                + day + "</guid><pubDate>Tue, " + day + " May 2024 08:00:00 GMT</pubDate></item><item>"));
    }

    @Test
    public void refreshFromTheMenuAndTheHandleIconShowsNewEntries() throws Exception {
        openMain();
        addNewsEntry("Menu refresh", 10);
        // After this edit, the refresh should grow the list from three entries to four, with the
        // new item on top.
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        assertEquals("Menu refresh", text(listShows(4).getChildAt(0), R.id.entryTitle));

        addNewsEntry("Icon refresh", 11);
        Rect icon = new Rect();
        main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(icon);
        // A down and an up at the icon's centre, sent through the activity's touch dispatch, make
        // a tap that has to be routed to the refresh icon on the handle rather than a direct
        // performClick. The list then grows from four entries to five.
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, icon.centerX(), icon.centerY(), 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, icon.centerX(), icon.centerY(), 0));
        assertEquals("Icon refresh", text(listShows(5).getChildAt(0), R.id.entryTitle));

        // Offline, the refresh menu item does not reload; it raises an alert with the
        // no-connection message instead.
        goOffline();
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void backReturnsToThePreviousModuleThenFinishes() throws Exception {
        openMain();
        tapSection(1);
        listShows(2);
        // The first back returns from Updates to News and keeps the activity alive; only the back
        // with no earlier module left finishes it.
        main.onBackPressed();
        listShows(3);
        assertEquals("News", title());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aMissingFeedShowsTheErrorViewUntilItIsBackAndNoConnectionItsOwn() throws Exception {
        // Kept so the served feed can be restored later in the same test.
        String original = Files.readString(newsFeed());
        Files.delete(newsFeed());
        launchMain();
        TextView error = main.findViewById(R.id.error_text);
        assertTrue(AppHost.runUntil(error::isShown, 10000));
        assertEquals("The requested content was not found.", error.getText().toString());
        assertEquals("Aw Snap!", title());
        // Snapshot taken before the refresh, so the wait below proves that the menu refresh sent a
        // new request, which again found no file.
        long missing = newsMisses();
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        assertTrue(AppHost.runUntil(() -> newsMisses() > missing, 10000));

        // the two unused replies gave their connections back, so the feed comes at once
        Files.writeString(newsFeed(), original);
        // With the file restored, the next refresh fills the list; the two-second limit checks
        // that the entries come quickly.
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        listShows(3, 2000);

        goOffline();
        // Opening a module while offline shows the error view with its own text instead of a list,
        // and the handle takes the same title.
        tapSection(1);
        assertTrue(AppHost.runUntil(() -> error.isShown() && "No Internet Connection".equals(error.getText().toString()), 10000));
        assertEquals("No Internet Connection", title());
    }

    private static long count(String sql, String... args) {
        // Runs a single-value query on the app's own database; args bind to the ? placeholders in
        // order.
        return DatabaseUtils.longForQuery(AppContext.getInstance().getDatabase().getHelper().getReadableDatabase(), sql, args);
    }

    @Test
    public void feedUpdateAddsNewKeepsChangedOnceAndMarksDroppedEntries() throws Exception {
        openMain();
        // Removes the whole item whose title starts with Evening, up to its first closing tag (the
        // dot matches newlines and the match is lazy). It also renames the photo entry. The feed
        // then keeps two old guids, one of them with a changed title, and drops one.
        Files.writeString(newsFeed(), Files.readString(newsFeed()).replaceFirst("(?s)<item>\\s*<title>Evening.*?</item>", "")
                .replace("Photo of the day", "Photo of the week"));
        addNewsEntry("Fresh", 10);
        List<String> titles = new ArrayList<>();
        // Calls the feed manager directly rather than through the UI, so the returned entries are
        // exactly what the merge produced.
        for (Entity e : FeedManager.getInstance().downloadFeed(main, "http://localhost:18356/feeds/news.rss", null).getFeed().getEntries()) {
            titles.add(e.getTitle());
        }
        // the changed entry is matched by its guid and kept as stored, not added again
        assertEquals(List.of("Fresh", "Photo of the day", "Test pattern video"), titles);
        // The dropped entry keeps its row and is flagged with status 1 instead of being deleted.
        assertEquals(1, count("SELECT COUNT(*) FROM Entity WHERE status=1 AND url=?", "http://localhost:18356/pages/item1.html"));
        // Three original rows plus Fresh make four: the renamed entry was not stored a second
        // time, and the dropped one was not removed.
        assertEquals(4, count("SELECT COUNT(*) FROM Entity"));
    }

    @Test
    public void aRestartPurgesDroppedEntriesBeyondMaxEntries() throws Exception {
        String original = Files.readString(newsFeed());
        StringBuilder items = new StringBuilder();
        // 103 extra items placed ahead of the three originals give 106 listed entries.
        for (int i = 0; i < 103; i++) {
            items.append("<item><title>Old ").append(i).append("</title><guid>http://localhost:18356/old/").append(i).append("</guid></item>");
        }
        Files.writeString(newsFeed(), original.replaceFirst("<item>", items + "<item>"));
        launchMain();
        listShows(106);
        // Restoring the original removes all 103 extra items from the feed, so after the refresh
        // each of them is counted with status 1.
        Files.writeString(newsFeed(), original);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        listShows(3);
        assertEquals(103, count("SELECT COUNT(*) FROM Entity WHERE status=1"));

        AppHost.stopApp();
        launchMain();
        // The purge runs on start and leaves 100 of the 103 flagged rows, so three are removed; it
        // is polled because it may finish after launchMain returns. FeedEntity then holds 103
        // links: three for the listed entries and one for each of the 100 flagged rows that
        // remain.
        assertTrue(AppHost.runUntil(() -> count("SELECT COUNT(*) FROM Entity WHERE status=1") == 100, 10000));
        // their feed links go with them
        assertEquals(103, count("SELECT COUNT(*) FROM FeedEntity"));
        // the database's creation also ran the update script
        assertEquals(1, count("SELECT COUNT(*) FROM sqlite_master WHERE type='index' AND name=?", "idx_entity_status"));
    }

    @Test
    public void anRssItemWithoutTitleIsListedAndAnAtomLinkWithoutRelIsTheEntrysPage() throws Exception {
        // Adds an item with only a description and a guid at the head of the feed; the list still
        // shows it, which makes four entries.
        Files.writeString(newsFeed(), Files.readString(newsFeed()).replaceFirst("<item>",
                "<item><description>An item with no title.</description><guid>http://localhost:18356/untitled</guid></item><item>"));
        Path updates = server.getDataDir().toPath().resolve("feeds/updates.atom");
        // Drops the rel attribute from the second update's link, so the app has to accept a link
        // with no rel as the entry's page.
        Files.writeString(updates, Files.readString(updates).replace("<link rel=\"alternate\" href=\"http://localhost:18356/pages/update2.html\"/>",
                "<link href=\"http://localhost:18356/pages/update2.html\"/>"));
        launchMain();
        listShows(4);
        tapSection(1);
        listShows(2);
        // Looks the entry up by its guid after the Updates module has loaded it.
        assertEquals("http://localhost:18356/pages/update2.html", FeedManager.findEntity("http://localhost:18356/updates/2").getLink());
    }

    /** A downloader that writes the body and answers with the status. */
    private static Downloader writing(String body, int status) {
        // Anonymous downloader used to feed FallbackDownloader. Only downloadTo does work: it
        // writes the body in the platform's default charset and returns the given status
        // unchanged, while fetch returns null and init and release do nothing.
        return new Downloader() {
            public int downloadTo(String url, OutputStream os, StringCallback callback) {
                try {
                    os.write(body.getBytes());
                } catch (IOException e) {
                    // Wraps the checked exception because downloadTo here declares none.
                    throw new UncheckedIOException(e);
                }
                return status;
            }
            public DownloadResult fetch(String url, StringCallback callback) { return null; }
            public void init(Context context) { }
            public void release(Context context) { }
        };
    }

    @Test
    public void downloadsReportAUrlThatIsNoUriAndKeepOnlyTheBodyThatArrivedWhole() throws Exception {
        openMain();
        // init runs before fetch. The URL has a space in its path, and fetch reports this through
        // the status of its result instead of throwing.
        HttpDownloader http = new HttpDownloader(main);
        http.init(main);
        assertEquals(268439553, http.fetch("http://localhost:18356/feeds/news rss", null).status);

        // the primary breaks off with a connection failure, the fallback brings the whole feed
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The primary writes a cut-off body and returns one status; the fallback writes a whole
        // body and returns another. out ends up holding only the fallback's bytes, so none of the
        // partial body stayed in it.
        new FallbackDownloader(writing("<rss><chan", 268435473), writing("<rss><channel/></rss>", 16777217)).downloadTo("feed", out, null);
        assertEquals("<rss><channel/></rss>", out.toString());
    }
}
