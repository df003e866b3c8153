/*
 * Fetches a URL with an Apache HttpClient GET over a shared, pooled connection manager. init
 * builds the protocol params and a static thread-safe manager with configured timeouts, so it must
 * run before fetch uses them. Each fetch builds a client over that pool and uses the system
 * default proxy when one is set. It then maps the HTTP status and any exception to a ResultCodes
 * value. Only a 200 reply within the size limit hands back its open body stream, which
 * AbstractDownloader.downloadTo reads and closes; release shuts the pool down.
 */
package com.cyvotia.app356595.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.callbacks.StringCallback;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.util.Strings;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpDownloader extends AbstractDownloader {
    private HttpParams params;
    /**
     * The manager is static and shared by all instances, so each init replaces it and release
     * shuts down whichever one was built last.
     */
    private static ThreadSafeClientConnManager connManager;

    public HttpDownloader(Context context) {
        super(context);
    }

    @Override
    public final void init(Context context) {
        this.params = new BasicHttpParams();

        HttpProtocolParams.setVersion(this.params, HttpVersion.HTTP_1_1);

        int connectTimeout = 10000;
        int dataTimeout = 10000;

        // The configured values replace the 10000 ms defaults, which are passed as the fallbacks
        // for each key.
        connectTimeout = AppContext.getInstance().getConfigModule().getProperties().getInt("net.connection.timeout", connectTimeout);
        dataTimeout = AppContext.getInstance().getConfigModule().getProperties().getInt("net.data.timeout", dataTimeout);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // A URL with the "feed" scheme is connected over plain sockets on port 80, just as http
        // is.
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        connManager = new ThreadSafeClientConnManager(this.params, schemeRegistry);

        // The timeouts are set on the same params object that fetch passes to every client it
        // builds.
        HttpConnectionParams.setConnectionTimeout(this.params, connectTimeout);
        HttpConnectionParams.setSoTimeout(this.params, dataTimeout);
    }

    @Override
    public final void release(Context context) {
        if (connManager != null) {
            connManager.shutdown();
        }
    }

    @Override
    public final DownloadResult fetch(String url, StringCallback callback) {
        DownloadResult dr = new DownloadResult();

        try {

            // A new client is made on each call, but its connections come from the shared manager
            // built in init.
            HttpClient client = new DefaultHttpClient(connManager, this.params);

            String defProxy = Proxy.getDefaultHost();
            // A blank or null default host means no system proxy is set, and the request goes
            // direct.
            if (!Strings.isBlank(defProxy)) {
                HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy
                        .getDefaultPort());
                TrackerModule.getLogger().info(
                        "Using http proxy [" + proxy.getHostName() + ":"
                                + proxy.getPort() + "]");
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                        proxy);
            }

            HttpGet request = new HttpGet(url);

            if (callback != null) {
                callback
                        .onValue(this.context.getString(R.string.net_connecting));
            }

            TrackerModule.getLogger().debug(
                    this.getClass().getSimpleName() + " Executing http get ["
                            + url + "]");
            // Asks the server for RSS, RDF or Atom content.
            request.addHeader("Accept",
                    "application/rss+xml,application/rdf+xml,application/atom+xml");
            HttpResponse response = client.execute(request);

            int status = response.getStatusLine().getStatusCode();
            TrackerModule.getLogger()
                    .debug("Got http response [" + status + "]");

            if (status == HttpStatus.SC_OK) {
                long contentLength = response.getEntity().getContentLength();
                // A declared length larger than the limit fails at once without reading the body,
                // e.g. 6000000 > 5242880. An unknown length of -1 passes and is checked by
                // counting bytes in downloadTo.
                if (contentLength > this.getMaxSize()) {
                    dr.status = ResultCodes.RESULT_FAIL_DATA_TOO_LARGE;
                } else {
                    dr.status = ResultCodes.RESULT_SUCCESS;
                    dr.contentLength = contentLength;
                    dr.stream = response.getEntity().getContent();
                }
            } else if (status == HttpStatus.SC_NOT_FOUND) {
                dr.status = ResultCodes.RESULT_FAIL_NOT_FOUND;
            } else {
                dr.status = ResultCodes.RESULT_FAIL_UNKNOWN;
            }
            // A reply that is not handed on gives its connection back to the shared pool.
            if (dr.stream == null) {
                request.abort();
            }
        } catch (OutOfMemoryError e) {
            dr.status = ResultCodes.RESULT_FAIL_OUT_OF_MEMORY;
            ErrorReporter.logWarningMessage("Out of memory loading image from " + url, e);
        } catch (java.net.MalformedURLException | IllegalArgumentException e) {
            ErrorReporter.logWarningMessage("Invalid URL " + url, e);
            dr.status = ResultCodes.RESULT_FAIL_INVALID_URL;
        } catch (ConnectTimeoutException e) {
            ErrorReporter.logWarningMessage("Connection timeout " + url, e);
            dr.status = ResultCodes.RESULT_FAIL_TIMEOUT;
        } catch (java.io.FileNotFoundException e) {
            ErrorReporter.logWarningMessage("Resource not found " + url, e);
            dr.status = ResultCodes.RESULT_FAIL_NOT_FOUND;
        } catch (IOException e) {
            ErrorReporter.logWarningMessage("Connection failure " + url, e);
            dr.status = ResultCodes.RESULT_FAIL_IO_ERROR;
        }
        return dr;
    }
}
