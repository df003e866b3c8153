package com.cyvotia.app356595;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app356595.activity.AlbumImageActivity;
import com.cyvotia.app356595.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J8: the album grid through the image cache, the full image, and the cache's store file. */
public class AlbumTest extends AppTestBase {
    private static Activity start() throws Exception {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Starts the app and taps Photos in the section drawer; waits until every thumbnail shows. */
    private GridView openAlbum() throws Exception {
        Activity main = start();
        ListView sections = main.findViewById(R.id.section_list);
        // Photos is third in the section list, at position 2.
        sections.performItemClick(null, 2, 2);
        GridView grid = main.findViewById(R.id.albumview);
        // Three thumbnails are expected, and a thumbnail has no drawable until the image cache
        // delivers it.
        assertTrue(AppHost.runUntil(() -> grid.getChildCount() == 3 && shown(grid), 10000));
        return grid;
    }

    private static boolean shown(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumb = (ImageView) grid.getChildAt(i);
            if (thumb.getVisibility() != View.VISIBLE || thumb.getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /** Opens the full image screen for url, as a grid tap does. */
    private static Activity image(String url) throws Exception {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AlbumImageActivity.class).putExtra("url", url));
    }

    /** Waits until the image screen shows the image or the error view. */
    private static ViewFlipper flipper(Activity image) {
        ViewFlipper flipper = image.findViewById(R.id.album_content_flipper);
        // Child 0 is the loading view, 1 the image and 2 the error view. Waiting for anything but
        // 0 catches either outcome.
        assertTrue(AppHost.runUntil(() -> flipper.getDisplayedChild() != 0, 5000));
        return flipper;
    }

    @Test
    public void gridShowsThumbnailsAndATapShowsTheFullImage() throws Exception {
        GridView grid = openAlbum();
        // The second thumbnail, whose full image is titled "Green".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity image = AppHost.launch(AppHost.nextStarted());
        assertEquals(1, flipper(image).getDisplayedChild());
        assertTrue(((ImageView) image.findViewById(R.id.album_image)).getDrawable() != null);
        assertEquals("Green\n", AppHost.screenText(image));
    }

    @Test
    public void imageThatFailsShowsTheErrorView() throws Exception {
        start();
        // The server has no such file, so the load fails.
        assertEquals(2, flipper(image(server.getBaseUrl() + "/images/missing.png")).getDisplayedChild());
    }

    @Test
    public void cacheRecordsAreStoredOnStopAndReadBackOnStart() throws Exception {
        String url = server.getBaseUrl() + "/images/splash.png"; // in no feed, so nothing asks for it again
        Activity main = start();
        flipper(image(url));
        // The image cache's store file, named image.cache, in the storage cache directory.
        File store = new File(AppContext.getInstance().getStorage().getImplementation().getCacheDir(main), "image.cache");
        // Stopping the components writes the store, so its length is only checked afterwards.
        AppHost.stopApp();
        assertTrue(store.length() > 0);
        start();
        // The url can only come from the store file, since after the restart nothing loads it
        // again.
        assertTrue(AppContext.getInstance().getImageModule().getImageCache().keys().contains(url));
    }
}
