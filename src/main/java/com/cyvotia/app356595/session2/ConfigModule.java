package com.cyvotia.app356595.session2;

import android.content.Context;

import com.cyvotia.app356595.config.AppConfig;
import com.cyvotia.app356595.config.AppProperties;
import com.cyvotia.app356595.config.AssetConfigLoader;
import com.cyvotia.app356595.config.RemoteConfigLoader;
import com.cyvotia.app356595.download.FallbackDownloader;
import com.cyvotia.app356595.download.HttpDownloader;
import com.cyvotia.app356595.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

/**
 * Config component.
 * 
 * Handles loading of fallback config and live config when available.
 */
public final class ConfigModule extends BaseComponent {

    /**
     * Null until onStart and again after onStop.
     */
    private AppConfig config;
    private AppProperties properties;
    private FallbackDownloader downloader;
    
    /** {@inheritDoc} */
    @Override
    protected final boolean onStart(Context context) throws IOException, JSONException {
        // Loading happens only while config or properties is null, so a second start after a
        // full load does nothing.
        if (config == null || properties == null) {
            this.properties = AppProperties.getInstance();
            // Properties load first because the live-config switch and maximum age are read from
            // them.
            properties.load(context);
            
            // The bundled config.json is always loaded; it supplies the host and build key and
            // remains the result when live config is off.
            config = new AssetConfigLoader("config.json").load(context);
            if (properties.getBoolean("config.live.enabled")) {
                String cyvotiaHost = config.getCyvotiaHost();
                String pk = config.getBuildPk();
                // The remote loader is given the host and build key from the bundled config.
                RemoteConfigLoader loader = new RemoteConfigLoader("config.json", cyvotiaHost, pk);
                
                loader.init(context);
                
                HttpDownloader httpD = new HttpDownloader(context);
                UrlDownloader urlD = new UrlDownloader(context);
                downloader = new FallbackDownloader(httpD, urlD);
                // A downloader is created only when live config is enabled; onStop releases it
                // only if it exists.
                downloader.init(context);
                
                loader.setFetcher(downloader);
                // Defaults to -1 when config.max.life is absent; how -1 is treated is up to
                // RemoteConfigLoader.
                loader.setMaxAgeMinutes(properties.getLong("config.max.life", -1L));
                
                // Replaces the bundled config with the result of the remote loader.
                config = loader.load(context);
            }
        }
        return true;
    }
    
    /** {@inheritDoc} */
    @Override
    protected final void onStop(Context context) {
        this.properties = null;
        this.config = null;
        // downloader is released but not set to null, so a later stop calls release on it again.
        if(this.downloader != null) {
            downloader.release(context);
        }
    }
    

    /**
     * @return the config
     */
    public final AppConfig getAppConfig() {
        return this.config;
    }

    /**
     * @return the properties
     */
    public final AppProperties getProperties() {
        return this.properties;
    }
}
