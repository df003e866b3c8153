/*
 * Builds an ImageCacheRef for a URL key, with thumbnail width and height read from AppProperties
 * (100 each by default), and links it to the given ImageCache so it can reach that cache's loader.
 */
package com.cyvotia.app356595.image.cache;

import com.cyvotia.app356595.cache.CacheItem;
import com.cyvotia.app356595.cache.CacheLoader;
import com.cyvotia.app356595.config.AppProperties;

public final class ImageCacheRefFactory implements CacheLoader {

	private ImageCache cache;

	@Override
	public final CacheItem load(Comparable key) {
		ImageCacheRef result = new ImageCacheRef();
		result.setUrl((String) key);
		result.setWidth(AppProperties.getInstance().getInt(
				"image.thumbnail.width", 100));
		result.setHeight(AppProperties.getInstance().getInt(
				"image.thumbnail.height", 100));
		result.setCache(cache);
		return result;
	}

	public ImageCacheRefFactory(ImageCache cache) {
		this.cache = cache;
	}

}
