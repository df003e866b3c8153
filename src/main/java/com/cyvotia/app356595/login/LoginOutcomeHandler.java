package com.cyvotia.app356595.login;

import android.content.Intent;

import com.cyvotia.app356595.LoginCallback;
import com.cyvotia.app356595.activity.MainActivity;

/**
 * LoginOutcomeHandler handles the outcome of a login attempt - whether it succeeded
 * or failed.
 */
final class LoginOutcomeHandler implements LoginCallback {

    /**
     * The activity is reached through the click listener's activity field.
     */
    private LoginClickListener clickListener;

    LoginOutcomeHandler(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    /**
     * The login was successful, the main activity is opened without animation
     * and the login activity is finished.
     */
    public final void onSuccess() {
        final Intent mainScreenActivityIntent = new Intent(
                this.clickListener.activity, MainActivity.class);
        // Along with overridePendingTransition(0, 0) after finish, this suppresses animations on
        // both sides of the switch.
        mainScreenActivityIntent
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.clickListener.activity.startActivity(mainScreenActivityIntent);
        this.clickListener.activity.finish();
        this.clickListener.activity.overridePendingTransition(0, 0);
    }

    @Override
    /**
     * The login failed, specified by the error code.
     */
    public final void onFailure(int errorCode) {
        // Code 1 means invalid credentials; only then is the password cleared. Clearing it
        // disables the login button through CredentialsWatcher.
        if (errorCode == 1) {
            // Invalid credentials: we can reset the password to force the user to enter a new one.
            // The user name may stay for convenience.
            this.clickListener.activity.passwordField.setText("");
        }

        // Must be set before showDialog(1) so onCreateDialog picks the right message.
        this.clickListener.activity.errorCode = errorCode;
        // Replace the progress dialog with the outcome dialog.
        this.clickListener.activity.removeDialog(0);
        // removeDialog rather than dismissDialog discards the cached instance, so a later
        // showDialog builds a fresh one; the outcome dialog is built anew for this error code.
        this.clickListener.activity.removeDialog(1);
        this.clickListener.activity.showDialog(1);
    }

}
