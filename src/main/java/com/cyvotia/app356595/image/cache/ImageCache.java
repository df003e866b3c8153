/*
 * Bounded loading cache of ImageCacheRef entries keyed by URL string, with capacities, lifetime
 * and reap cycle read from AppProperties with built-in defaults. Entries reach the shared
 * BitmapLoader through this cache, so setLoader must run before any entry fetches remotely.
 */
package com.cyvotia.app356595.image.cache;

import android.content.Context;

import com.cyvotia.app356595.cache.CacheItem;
import com.cyvotia.app356595.cache.load.LoadingCache;
import com.cyvotia.app356595.config.AppProperties;
import com.cyvotia.app356595.image.b.BitmapLoader;
import com.cyvotia.app356595.util.ExternalStorage;

public final class ImageCache extends LoadingCache {

	private BitmapLoader loader;

	/**
	 * Linking the entry back to this cache before storing it lets it reach the loader; the casts
	 * throw ClassCastException for a non-String key or non-ImageCacheRef item.
	 */
	@Override
	public final boolean put(Comparable key, CacheItem cacheItem) {
		((ImageCacheRef) cacheItem).setCache(this);
		return super.put((String) key, (ImageCacheRef) cacheItem);
	}

	/**
	 * Default initial capacity is 1 and default maximum is 200 entries.
	 */
	public ImageCache(Context context) {
		super(
				context,
				AppProperties.getInstance()
						.getInt("image.cache.initialCapacity", 1),
				AppProperties.getInstance().getInt("image.cache.maxCapacity",
						200));
	}

	@Override
	public final void configure(Context context) {
		super.configure(context);

		// Default TTL is 10 * 60 * 1000 = 600000, and the reap cycle below defaults to 60 * 1000 =
		// 60000.
		setDefaultTtl(AppProperties.getInstance().getLong(
				"image.cache.defaultTTL", 10 * 60 * 1000));
		// A different property key is read when external storage is mounted; both default to 5 *
		// 1024 * 1024 = 5242880 bytes.
		if (ExternalStorage.isMounted()) {
			setMaxCapacityBytes(AppProperties.getInstance().getLong(
					"image.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
		} else {
			setMaxCapacityBytes(AppProperties.getInstance().getLong(
					"image.cache.maxCapacityBytes", 5 * 1024 * 1024));
		}
		setReapCycle(AppProperties.getInstance().getLong(
				"image.cache.reapCycle", 60 * 1000));
	}

	/**
	 * @return the loader
	 */
	public final BitmapLoader getLoader() {
		return loader;
	}

	/**
	 * @param loader
	 *            the loader to set
	 */
	public final void setLoader(BitmapLoader loader) {
		this.loader = loader;
	}

}
