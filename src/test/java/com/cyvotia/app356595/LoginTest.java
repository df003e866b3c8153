/*
 * Runs the app with login turned on in the live config and checks the login screen. It covers the
 * submit button's enabled state, a successful login that opens the main screen, and the error
 * dialog message for each kind of failure. startWithLogin must run first, because it yields the
 * login intent that the other helpers launch or alter. failure and retry read the newest alert
 * dialog only once the progress dialog has been replaced.
 */
package com.cyvotia.app356595;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.cyvotia.app356595.activity.MainActivity;
import com.cyvotia.app356595.activity.SplashActivity;
import com.cyvotia.app356595.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestBase {
    /**
     * Key of the extra that carries the login address in the intent; failure overwrites it to send
     * a login to another address.
     */
    private static final String URL = "com.cyvotia.app356595.UiExtra.URL";
    /**
     * The login screen from the most recent failure call, kept so the test can read its fields
     * afterwards.
     */
    private Activity last;

    /** Turns login on in the server's live config, adds the application fields, starts the app and returns the login intent. */
    private Intent startWithLogin(String appFields) throws Exception {
        // Each pair of strings is a search and its replacement in the served config. The first
        // pair turns login on; the second puts appFields right after the pk entry, and an empty
        // appFields leaves that entry as it was.
        serveLiveConfig("\"login\": false", "\"login\": true", "\"pk\": \"356595\",", "\"pk\": \"356595\"," + appFields);
        Activity splash = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The splash hands off to the login screen and finishes, and the intent it started is then
        // taken from the host.
        assertTrue(AppHost.runUntil(splash::isFinishing, 10000));
        Intent login = AppHost.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return login;
    }

    /** Types the credentials and taps the button. */
    private static Activity logIn(Intent intent, String user, String password) throws Exception {
        Activity login = AppHost.launch(intent);
        Button button = login.findViewById(R.id.login_activity_submission_button);
        ((TextView) login.findViewById(R.id.login_activity_username_field)).setText(user);
        // With only a user name typed the button stays off; it turns on once the password is
        // filled in as well.
        assertFalse(button.isEnabled());
        ((TextView) login.findViewById(R.id.login_activity_password_field)).setText(password);
        assertTrue(button.isEnabled());
        button.performClick();
        return login;
    }

    /** Logs in at the url and returns the message of the error dialog that follows. */
    private String failure(Intent intent, String url, String password) throws Exception {
        // putExtra changes the caller's intent in place, so the new address stays set for any
        // later launch from that intent.
        last = logIn(intent.putExtra(URL, url), "demo", password);
        return errorMessage();
    }

    /** Types the password again on the same screen, taps the button and returns the error message. */
    private static String retry(Activity login, String password) {
        ((TextView) login.findViewById(R.id.login_activity_password_field)).setText(password);
        login.findViewById(R.id.login_activity_submission_button).performClick();
        return errorMessage();
    }

    private static String errorMessage() {
        // Waits until the progress dialog shown during the request is gone, so the dialog read
        // next is the result and not the spinner.
        assertTrue(AppHost.runUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void knownUserReachesTheMainScreen() throws Exception {
        Activity login = logIn(startWithLogin(""), "demo", "demo123");
        assertTrue(AppHost.runUntil(login::isFinishing, 10000));
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void failuresShowTheirOwnMessages() throws Exception {
        Intent intent = startWithLogin("");
        String url = intent.getStringExtra(URL);
        // A wrong password also empties the password field, which is read through last.
        assertEquals("Invalid username or password.", failure(intent, url, "wrong"));
        assertEquals("", ((TextView) last.findViewById(R.id.login_activity_password_field)).getText().toString());
        Activity first = last;
        // Closes the first error dialog so that later failures open dialogs of their own.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // A path under the login address that the server does not handle gives one message, and
        // the same address over https gives another.
        assertEquals("The server could not process the login.", failure(intent, url + "/none", "demo123"));
        assertEquals("A secure connection to the server could not be made.",
                failure(intent, url.replace("http:", "https:"), "demo123"));
        // Stopped so that the retry can only fail at the network.
        server.stop();
        // the screen of the first failure shows this failure's own message
        assertEquals("Network error. Check your connection and try again.", retry(first, "demo123"));
    }
}
