package com.cyvotia.app356595.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * UrlLauncher is responsible for launching another application to resolve and handle a URL to a resource. The application
 * that the activity is delegated to depends on the scheme part of the URL. For example, it may offer to open a mobile
 * browser for the http:// or https:// scheme, another application might offer in its place for other URI schemes.
 */
public final class UrlLauncher {

    /**
     * This method launches or opens the application registered for handling the URL passed into it. The application that
     * was launched is expected to deal with the URL that was passed in. If no supporting application is found,
     * the method returns {@code false}.
     *
     * @param context     The Context that is requesting the activity launch through, e.g. an Activity
     * @param url         A URL to a supported resource, e.g. a webpage, an email address, a telephone number, etc.
     * @return Whether the request to launch the activity was made successfully.
     */
    public static boolean openUrl(Context context, String url) {
        // Stays false when no activity resolves the URL, so the caller learns nothing was launched
        // and no ActivityNotFoundException is thrown.
        boolean isHandled = false;

        // Create an implicit intent by specifying an action and the URI data.
        Intent intent = buildViewIntent(context, url);

        // If an activity is found to handle the intent, send it off to that activity.
        if (intent != null) {
            context.startActivity(intent);
            isHandled = true;
        }

        // Otherwise, the activity could not be opened and the caller needs to decide what to do.

        return isHandled;
    }

    /**
     * Builds a VIEW intent for the URL, or returns null if no activity can handle it.
     */
    public static Intent buildViewIntent(Context context, String url) {
        // Uri.parse does not validate; a malformed URL still parses, and whether anything handles
        // it is decided only by resolveActivity below.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Returning null instead of an unresolvable intent lets openUrl skip startActivity, which
        // would otherwise throw for an intent with no handler.
        return (intent.resolveActivity(context.getPackageManager()) != null) ? intent : null;
    }

}
