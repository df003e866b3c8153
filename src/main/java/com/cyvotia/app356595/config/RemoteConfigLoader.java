/*
 * Loads the JSON configuration from a server, keeps the last parsed copy in app-private storage
 * and falls back to the bundled asset. init builds the cache path and request URL, and setFetcher
 * supplies the downloader; both must happen before ConfigLoader.load calls openStream. openStream
 * picks the cache, the server or the asset, and writeCache then rewrites the cache file from the
 * parsed JSON.
 */
package com.cyvotia.app356595.config;

import android.content.Context;

import com.cyvotia.app356595.download.DownloadResult;
import com.cyvotia.app356595.download.Downloader;
import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.TrackerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigLoader extends AssetConfigLoader {
    private Downloader fetcher;
    private String remoteUrl;
    private String cachePath;
    /**
     * Minutes a cached copy stays fresh; the default -1, like any value of zero or less, bypasses
     * the cache and always asks the server.
     */
    private long maxAgeMinutes = -1;
    private String baseUrl;
    private String buildId;
    public RemoteConfigLoader(String assetName, String baseUrl, String buildId) {
        super(assetName);
        this.baseUrl = baseUrl;
        this.buildId = buildId;
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        // The cache file sits in the app's files directory under the same name as the bundled
        // asset.
        this.cachePath = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
        // The request URL is baseUrl, then the config.url.root property or its default path, then
        // buildId, so with the default path the build id becomes the value of the build query
        // parameter.
        this.remoteUrl = baseUrl + AppProperties.getInstance().getProperty("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
    }

    @Override
    public final InputStream openStream(Context context) throws IOException {
        InputStream is = null;
        try {
            TrackerModule.getLogger().debug("Checking local file path for config: " + cachePath);
            // With maxAgeMinutes 30 the limit is 1,800,000 ms, so a copy last written 31 minutes
            // ago triggers a download.
            File localFile = new File(cachePath);
            // go to the server when the cached copy is missing, caching is off or the copy is too old
            if (!localFile.exists() || maxAgeMinutes <= 0 || System.currentTimeMillis() - localFile.lastModified() >= (1000 * 60 * maxAgeMinutes)) {
                TrackerModule.getLogger().debug("Checking remote file path for config: " + remoteUrl);
                DownloadResult result = fetcher.fetch(remoteUrl, null);
                // Only a masked status equal to ResultCodes.SUCCESS counts; any other status falls
                // back to the bundled asset, not to an older cache file.
                if ((result.status & 0x11000000) == ResultCodes.SUCCESS) {
                    is = result.stream;
                    TrackerModule.getLogger().debug("Using remote file path for config: " + remoteUrl);
                } else {
                    TrackerModule.getLogger().warn("Live config download failed with result [" + ResultCodes.getName(result.status) + "], reverting to default");
                    is = super.openStream(context);
                }
            } else {
                TrackerModule.getLogger().debug("Using local file path for config: " + cachePath);
                is = new FileInputStream(localFile);
            }
        } catch (Exception e) {
            // Any failure, including an unset fetcher or an unreadable cache file, is reported and
            // the bundled asset is used instead; an error opening that asset still propagates.
            ErrorReporter.report(e);
            is = super.openStream(context);
        }
        return is;
    }

    @Override
    public final void writeCache(Context context, InputStream is, JSONObject json) throws IOException {
        // The parent closes the stream first; then any parsed JSON overwrites the cache file,
        // which also renews its timestamp even when the data came from the cache or the asset.
        super.writeCache(context, is, json);
        if (json != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(cachePath);
                fos.write(json.toString().getBytes());
                fos.flush();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }

    public final void setFetcher(Downloader fetcher) {
        this.fetcher = fetcher;
    }

    public final void setMaxAgeMinutes(long maxAgeMinutes) {
        this.maxAgeMinutes = maxAgeMinutes;
    }
}
