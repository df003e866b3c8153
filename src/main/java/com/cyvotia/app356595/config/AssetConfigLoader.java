/*
 * Config loader that reads the JSON configuration from a bundled asset and keeps no cache.
 */
package com.cyvotia.app356595.config;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigLoader extends ConfigLoader {
    private String assetName;
    public AssetConfigLoader(String assetName) {
        this.assetName = assetName;
    }
    @Override
    public InputStream openStream(Context context) throws IOException {
        AssetManager assets = context.getAssets();
        return assets.open(assetName);
    }

    /**
     * Only closes the stream that ConfigLoader.load opened; the parsed JSON is not stored.
     */
    @Override
    public void writeCache(Context context, InputStream is, JSONObject json) throws IOException {
        if (is != null) {
            is.close();
        }
    }

    protected final String getAssetName() {
        return assetName;
    }
}
