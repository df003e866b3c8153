package com.cyvotia.app356595.login;

import android.view.View;

import com.cyvotia.app356595.util.NetworkUtils;

import org.apache.http.client.HttpClient;

final class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The handler reaches the activity through this listener.
        final LoginOutcomeHandler callback = new LoginOutcomeHandler(this);

        // Show a progress dialog while the login task is running.
        activity.showDialog(0);

        // Kick off and execute the login task on a background thread.
        final String username = activity.usernameField.getText().toString();
        final String password = activity.passwordField.getText().toString();
        // Throws InvalidParameterException for blank input, after the progress dialog is already
        // showing. The button is normally disabled in that state.
        final LoginTask task = new LoginTask(activity.url, username, password, callback);

        // The flag specifies whether the HTTP client from NetworkUtils replaces the default one.
        if (activity.allowUntrustedSsl) {
            final HttpClient httpClient = NetworkUtils.createHttpClient();
            task.setHttpClient(httpClient);
        }

        // An AsyncTask can run only once, so every click builds a new task.
        task.execute();

    }

}
