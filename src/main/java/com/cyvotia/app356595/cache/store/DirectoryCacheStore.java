/*
 * Puts the store file in the storage cache directory, the same one that AndroidCachePersistable
 * uses for item files.
 */
package com.cyvotia.app356595.cache.store;

import android.content.Context;

import com.cyvotia.app356595.AppContext;

import java.io.File;

public final class DirectoryCacheStore extends CacheStore
{
	public DirectoryCacheStore(String fileName)
	{
		super(fileName);
	}

	@Override
	public final File getDirectory(Context context)
	{
		return AppContext.getInstance().getStorage().getImplementation().getCacheDir(context);
	}
}
