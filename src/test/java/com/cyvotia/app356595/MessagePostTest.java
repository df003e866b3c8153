/*
 * Posts a message from the message screen to the local server and checks the form fields and photo
 * bytes that arrive. The picture comes either from a gallery content provider that the test
 * registers under the media authority or from the camera's output file. openMessageScreen reaches
 * the screen through the main screen's drawer and keeps the controller, so a test can recreate the
 * activity as after a rotation. Gallery.picture is static and shared by the test and the provider
 * instance, so each test sets it before opening the screen.
 */
package com.cyvotia.app356595;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app356595.activity.MainActivity;
import com.cyvotia.app356595.messagepostage.MessagePostageActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

public class MessagePostTest extends AppTestBase {

    /** The device's gallery, holding one picture, or one without a file. */
    public static final class Gallery extends ContentProvider {
        /**
         * Source of the path that query returns; null stands for a gallery entry with no file.
         */
        static File picture;
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Returns one row whose single value is the path, so the caller's projection must name
            // exactly one column: MatrixCursor.addRow rejects a row whose length differs from the
            // column count.
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[] {picture == null ? null : picture.getPath()});
            return cursor;
        }
        /** The media scan of the camera's output file, which stays where it is. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Answers with a file URI built from the path passed in arg.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * Needs no setup, and the remaining operations return empty results.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Set by openMessageScreen; the rotation test recreates the screen through it and reads the
     * new activity from it.
     */
    private ActivityController<MessagePostageActivity> controller;

    /** Opens the message module from the drawer of the main screen. */
    private Activity openMessageScreen() throws Exception {
        // A fresh MainActivity is taken through its setup lifecycle. Position 3 of its drawer is
        // the message module, and a null view is enough because the tap only needs the position.
        ListView sections = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.section_list);
        sections.performItemClick(null, 3, 3);
        Intent intent = AppHost.nextStarted();
        assertEquals(MessagePostageActivity.class.getName(), intent.getComponent().getClassName());
        // Replays the intent that the main screen started into a separate controller, so the
        // screen gets the same extras it would have in the app.
        controller = Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
        return controller.get();
    }

    /** Types the text, sends it and returns the message of the dialog that follows. */
    private static String send(Activity screen, String text) {
        Button submit = screen.findViewById(R.id.message_postage_activity_submission_button);
        ((TextView) screen.findViewById(R.id.message_postage_activity_text_editor)).setText(text);
        submit.performClick();
        // Waits until the upload's progress dialog is gone, so the dialog read next shows the
        // outcome.
        assertTrue(AppHost.runUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void messageWithAGalleryPictureReachesTheServer() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        byte[] picture = {1, 2, 3, 4};
        Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        Files.write(Gallery.picture.toPath(), picture);
        Activity screen = openMessageScreen();
        TextView text = screen.findViewById(R.id.message_postage_activity_text_editor);
        Button submit = screen.findViewById(R.id.message_postage_activity_submission_button);
        // Text made only of spaces and a newline counts as empty and keeps sending disabled.
        text.setText(" \n ");
        assertFalse(submit.isEnabled());
        text.setText("Hello");
        assertTrue(submit.isEnabled());

        Intent pick = attach(screen, 0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked item's URI is the pick intent's data URI with id 1 appended, and the provider
        // answers it with the picture's path.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());

        assertEquals("Your message was sent.", send(screen, "Hello there"));
        StandInServer.Message message = server.getMessages().get(0);
        // The server received the text and its photo as one message, and the text box is cleared
        // after the send succeeds.
        assertEquals(Map.of("device_id", AppHost.DEVICE_ID, "application_id", "356595",
                "application_name", "Cyvotia Live", "message", "Hello there"), message.fields);
        assertArrayEquals(picture, message.photo);
        assertEquals(Gallery.picture.getName(), message.photoFilename);
        assertEquals("", text.getText().toString());
    }

    /** Taps the attachment button, picks the source and returns the intent the screen sent. */
    private static Intent attach(Activity screen, int source) {
        screen.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        // Source 0 is the gallery pick and 1 the camera capture, in the dialog's item order. The
        // returned intent is the one started for a result, which receiveResult later answers.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aGalleryPickWithoutFileIsIgnoredAndACameraPictureOutlivesARotation() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.picture = null;
        Activity screen = openMessageScreen();
        View indicator = screen.findViewById(R.id.message_postage_activity_attachment_indicator);
        Intent pick = attach(screen, 0);
        // The row for this pick has a null path, so no attachment is kept and the indicator stays
        // hidden.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        assertEquals(View.GONE, indicator.getVisibility());

        Intent capture = attach(screen, 1);
        byte[] picture = {5, 6, 7};
        // Writes the bytes to the EXTRA_OUTPUT file, where the camera was asked to save, and
        // answers with no data, as a capture into a given file does.
        Files.write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), picture);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // Recreating the activity simulates a rotation; the camera picture has to remain attached
        // on the new instance that sends.
        controller.recreate();
        assertEquals("Your message was sent.", send(controller.get(), "From the camera"));
        assertArrayEquals(picture, server.getMessages().get(0).photo);
    }

    @Test
    public void serverFailureShowsTheFailureDialog() throws Exception {
        // Points the message address at a path the server does not handle, so the post fails and
        // no message is recorded.
        serveLiveConfig("/message\"", "/nowhere\"");
        assertEquals("The server could not accept the message.", send(openMessageScreen(), "Hello"));
        assertTrue(server.getMessages().isEmpty());
    }
}
