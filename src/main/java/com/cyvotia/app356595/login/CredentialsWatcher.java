package com.cyvotia.app356595.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * CredentialsWatcher implements the TextWatcher interface to check whether the
 * user's typed credentials are valid and to potentially let the user submit
 * valid credentials so the application can authenticate them against the
 * provided server.
 */
final class CredentialsWatcher implements TextWatcher {

    private LoginActivity activity;

    CredentialsWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Re-reads both fields on any change, so either field becoming blank disables the button.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        final String username = this.activity.usernameField.getText().toString();
        final String password = this.activity.passwordField.getText().toString();

        // getText().toString() does not return null here; the effective rule is that the trimmed
        // text must be non-empty.
        if (username == null || username.trim().length() == 0
                || password == null || password.trim().length() == 0) {
            // The credentials are not valid. Let's stop the user from
            // submitting them to the server.
            this.activity.loginButton.setEnabled(false);
        } else {
            // We have a non-blank username and password, so we can allow
            // them to be submitted for authentication with the remote server.
            this.activity.loginButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

}
