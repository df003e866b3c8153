package com.cyvotia.app356595.login;

import android.os.AsyncTask;

import com.cyvotia.app356595.LoginCallback;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.util.JsonUtils;
import com.cyvotia.app356595.util.NetworkUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Result true means authenticated. On false, errorCode is 1 for invalid credentials, 2 for server
 * error, 3 for SSL error and 4 for network error.
 */
public final class LoginTask extends AsyncTask<Void, Void, Boolean> {

    private final String url;
    private final String username;
    private final String password;
    private final LoginCallback callback;

    private HttpClient httpClient;
    private int errorCode;

    /**
     * This constructor does the preparation work that needs to be done before
     * the task is executed, such as initializing members and copying the
     * parameters over to the object instance.
     *
     * @param url      The URL of the server to authenticate against.
     * @param username The username to authenticate with.
     * @param password The password to authenticate with.
     * @param callback The callback to notify when the login succeeded or
     *                 failed.
     */
    public LoginTask(String url, String username, String password,
                     LoginCallback callback) {
        // We can't properly function if we don't have a URL, username or
        // password.
        if (url == null || url.trim().length() == 0 || username == null
                || username.trim().length() == 0 || password == null
                || password.trim().length() == 0) {
            // Blank means empty after trimming; for example, a password of "   " is rejected here
            // as well as in CredentialsWatcher.
            throw new InvalidParameterException();
        }

        // Initialize from the parameters.
        this.url = url;
        this.username = username;
        this.password = password;
        this.callback = callback;

        // Initialize the HTTP client. This may be overridden in using the {@link #setHttpClient(HttpClient)} method.
        this.httpClient = new DefaultHttpClient();
    }

    /**
     * Replaces the default HTTP client instance, which will be used to
     * communicate with the server. If no call is made to this method, a default
     * HTTP client will be used.
     *
     * @param httpClient An instance of an HTTP client.
     */
    public void setHttpClient(HttpClient httpClient) {
        // Must be called before execute(); the background thread reads this field.
        this.httpClient = httpClient;
    }

    @Override
    protected final Boolean doInBackground(Void[] params) {
        return performLogin();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // A null callback means the outcome is silently dropped. This runs on the UI thread, so
        // callbacks can touch views.
        if (callback != null) {
            if (result) {
                callback.onSuccess();
            } else {
                callback.onFailure(errorCode);
            }
        }
    }

    /**
     * This method performs the actual login work. It is protected against errors, such as IOExceptions, etc.
     */
    private Boolean performLogin() {
        boolean result;

        try {
            // Construct the list of key/value pairs to be submit to the server along with the credentials.
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);

            // Add the keys of the properties for the username and password that the server expects.
            parameters.add(new BasicNameValuePair("username", username));
            parameters.add(new BasicNameValuePair("password", password));

            // Instantiate a new post object targeting the server.
            final HttpPost post = new HttpPost(url);
            // Add the key/value pairs to the POST object as a single form-encoded entity.
            post.setEntity(new UrlEncodedFormEntity(parameters));

            // Send the POST object's data over to the server.
            TrackerModule.getLogger().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
            final HttpResponse response = this.httpClient.execute(post);
            final int statusCode = response.getStatusLine().getStatusCode();
            // Status codes NetworkUtils does not treat as success are reported as server errors
            // (code 2) without reading the body.
            if (!NetworkUtils.isSuccessStatusCode(statusCode)) {
                // The request was not successful, we will report a server error.
                errorCode = 2;
                result = false;
                TrackerModule.getLogger().info(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            } else {
                TrackerModule.getLogger().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));

                try {
                    // The response was successful, parse the JSON and verify the data contained in the response.
                    final boolean isAuthenticated = JsonUtils.parseJson(response.getEntity().getContent()).getBoolean("authenticated");
                    if (isAuthenticated) {
                        // The login succeeded, everything is OK.
                        result = true;
                        TrackerModule.getLogger().info("login succeeded");
                    } else {
                        // Credentials were invalid.
                        errorCode = 1;
                        result = false;
                        TrackerModule.getLogger().info("login failed due to invalid credentials");
                    }
                } catch (IOException ex) {
                    // We can't read the server response.
                    result = false;
                    errorCode = 2;
                    TrackerModule.getLogger().info("login failed because the server response content could not be represented as a stream of data");
                } catch (Exception ex) {
                    // We're getting something from the server but it's not parseable JSON.
                    result = false;
                    errorCode = 2;
                    TrackerModule.getLogger().info("login failed because the server response is not in the correct JSON format");
                }

            }

        } catch (ClientProtocolException ex) {
            errorCode = 4;
            result = false;
            TrackerModule.getLogger().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", ex.getMessage()));
        } catch (IOException ex) {
            result = false;

            // SSL failures are separated out as code 3 so the user sees the secure-connection
            // message.
            if (ex instanceof SSLException) {
                errorCode = 3;
                TrackerModule.getLogger().info(String.format("an SSLException occurred while sending login credentials: %s", ex.getMessage()));
            } else {
                errorCode = 4;
                TrackerModule.getLogger().info(String.format("an IOException occurred while sending login credentials: %s", ex.getMessage()));
            }
        }

        return result;
    }

}
