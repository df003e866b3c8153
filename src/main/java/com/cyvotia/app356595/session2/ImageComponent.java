/*
 * Builds the image pipeline at start: an HTTP downloader with a URL-connection fallback, a bitmap
 * loader on top of it, and an image cache that uses the loader. The cache's records are restored
 * from a directory store on start and written back on stop. Pause and resume are passed on to the
 * cache.
 */
package com.cyvotia.app356595.session2;

import android.content.Context;

import com.cyvotia.app356595.cache.store.DirectoryCacheStore;
import com.cyvotia.app356595.config.AppProperties;
import com.cyvotia.app356595.download.Downloader;
import com.cyvotia.app356595.download.FallbackDownloader;
import com.cyvotia.app356595.download.HttpDownloader;
import com.cyvotia.app356595.download.UrlDownloader;
import com.cyvotia.app356595.image.cache.ImageCache;
import com.cyvotia.app356595.image.cache.ImageCacheRefFactory;
import com.cyvotia.app356595.image.b.BitmapLoader;

import java.io.IOException;

public final class ImageComponent extends BaseComponent {
		
	private Downloader downloader;
	private BitmapLoader bitmapLoader;
	private ImageCache imageCache;
	private DirectoryCacheStore cacheStore;
	
	@Override
	protected boolean onStart(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		HttpDownloader httpDl = new HttpDownloader(context);
		UrlDownloader urlDl = new UrlDownloader(context);
		httpDl.setMaxSize(AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5242880L));
		// Both downloaders share one size cap, read from app properties with a default given in
		// bytes.
		urlDl.setMaxSize(httpDl.getMaxSize());
		downloader = new FallbackDownloader(httpDl, urlDl);
		downloader.init(context);

		bitmapLoader = new BitmapLoader(downloader);
		imageCache = new ImageCache(context);
		imageCache.setLoader(bitmapLoader);
		imageCache.setRefFactory(new ImageCacheRefFactory(imageCache));
		imageCache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts",5));
		imageCache.configure(context);
		
		cacheStore = new DirectoryCacheStore("image.cache");
		// Loading happens after configure, so restored records go into a cache that already has
		// its loader, reference factory and attempt limit.
		cacheStore.load(context, imageCache);
		
		return true;
	}
	
	@Override
	protected void onStop(Context context) throws IOException {
		// saves the records about cached images to the store
		cacheStore.save(context, imageCache);
	}
	
	@Override
	public void onPause(Context context) {
		// The cache is null until onStart has built it.
		if (imageCache != null) {
			imageCache.pause();
		}
		super.onPause(context);
	}
	
	public void onResume(Context context) {
		if (imageCache != null) {
			imageCache.resume();
		}
		super.onResume(context);
	};

	public ImageCache getImageCache() {
		return imageCache;
	}

}
