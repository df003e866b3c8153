package com.cyvotia.app356595.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.activity.BaseActivity;

import java.security.InvalidParameterException;

/**
 * Collaborators in this package read and write these package-private fields directly.
 */
public class LoginActivity extends BaseActivity {

    // Credentials.
    EditText usernameField;
    EditText passwordField;

    // Activity attributes and state.
    String url;
    boolean allowUntrustedSsl;
    Button loginButton;
    int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read the activity attributes.
        // In case the state is saved and needs to be restored after device rotation, the URL is cached via onSaveInstanceState().
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            if (!intent.hasExtra("com.cyvotia.app356595.UiExtra.URL")) {
                // We require the URL - else we don't know which server to send it to.
                throw new InvalidParameterException();
            }
            url = intent.getStringExtra("com.cyvotia.app356595.UiExtra.URL");
        } else {
            url = savedInstanceState.getString("com.cyvotia.app356595.UiExtra.URL");
        }
        // Also covers a restored bundle without the key, where getString returns null.
        if (url == null || url.trim().length() == 0) {
            // We require the URL to have a value.
            throw new InvalidParameterException();
        }

        // Determine whether to use secure communication with the server based on the app's settings.
        allowUntrustedSsl = AppContext.getInstance().getConfigModule().getAppConfig().getAllowUntrustedSsl();

        // Set up the content and the UI elements.
        setContentView(R.layout.login_activity);
        usernameField = (EditText) findViewById(R.id.login_activity_username_field);
        passwordField = (EditText) findViewById(R.id.login_activity_password_field);
        loginButton = (Button) findViewById(R.id.login_activity_submission_button);

        // Enable the submission button only while the user has specified valid credentials.
        final CredentialsWatcher credentialsWatcher = new CredentialsWatcher(this);
        usernameField.addTextChangedListener(credentialsWatcher);
        passwordField.addTextChangedListener(credentialsWatcher);

        // Capture any click events on the submission button.
        final LoginClickListener clickListener = new LoginClickListener(this);
        loginButton.setOnClickListener(clickListener);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the URL across recreation; onCreate throws without it.
        outState.putString("com.cyvotia.app356595.UiExtra.URL", url);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        final Dialog dialog;

        switch (id) {
            // Dialog id 0 is the progress dialog; LoginOutcomeHandler removes it by this id on
            // failure.
            case 0: {
                // Progress dialog. It is removed when the login task reports a failure.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                // Not cancelable, so the user cannot dismiss it while the task runs.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                dialog = progressDialog;
                break;
            }
            // Dialog id 1 reads errorCode, which must be set before showDialog(1).
            case 1: {
                // Show an error dialog displaying details about why the login failed.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setCancelable(false);

                String message;

                // The codes match those set in LoginTask.performLogin; any other value shows the
                // general message.
                switch (errorCode) {
                    case 1: // invalid credentials
                        message = getString(R.string.login_activity_invalid_credentials_error_notification);
                        break;

                    case 2: // server error
                        message = getString(R.string.login_activity_server_error_notification);
                        break;

                    case 3: // secure connection error
                        message = getString(R.string.login_activity_secure_connection_error_notification);
                        break;

                    case 4: // network error
                        message = getString(R.string.login_activity_network_error_notification);
                        break;

                    default:
                        message = getString(R.string.login_activity_general_error_notification);
                        break;
                }

                builder.setMessage(message)
                        .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption),
                                new DismissDialogListener(this));

                dialog = builder.create();
                break;
            }
            default: {
                // Not supported.
                dialog = null;
            }
        }

        return dialog;
    }

}
