/*
 * Answers connectivity questions from the system's connectivity service and settings, and builds
 * the HTTP client the app's requests go through. The checks keep no state and read the active
 * network afresh on each call. The client registers http and https schemes on a thread-safe
 * connection manager so one instance can serve several threads, and falls back to a default client
 * after reporting any failure.
 */
package com.cyvotia.app356595.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app356595.log.ErrorReporter;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Network state checks and the HTTP client for servers with their own certificates.
 */
public final class NetworkUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, so null here means
        // offline rather than an error.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is connected or connecting.
     */
    public static boolean isOnline(Context context) {
        // Unlike isConnected, a network still coming up counts, so this can be true before a
        // request can get through.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isAirplaneModeOn(Context context) {
        // From API 17 the flag lives in Settings.Global, before that in Settings.System; a missing
        // value reads as 0, meaning off.
        if (Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isSuccessStatusCode(int statusCode) {
        // Only the 2xx range passes: 200 and 299 do, while 199, a 302 redirect and 404 do not.
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * A client whose https connections go through TrustAllSocketFactory; a plain client if that
     * can't be built.
     */
    public static HttpClient createHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A key store must be loaded before use; loading from null gives an empty one.
            trustStore.load(null, null);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", new TrustAllSocketFactory(trustStore), 443));
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        } catch (Exception e) {
            // Any failure while building the key store or the schemes ends here, with a default
            // client using the library's own scheme setup.
            ErrorReporter.report(e);
            return new DefaultHttpClient();
        }
    }
}
