/*
 * Extends a cache item with the load contract that LoadingCache and LoadTask use: loadData returns
 * a status code that setResult keeps, and the attempt count caps retries.
 */
package com.cyvotia.app356595.cache.load;

import android.content.Context;

import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.cache.CacheItem;

/**
 * Marks a CacheItem as being able to be loaded.
 */
public interface Loadable extends CacheItem
{
	public int loadData(Context context, ResultCallback callback);

	public boolean isLoaded();

	public void setResult(int result);

	public int getResult();

	public int getAttempts();

	public void incrementAttempts();
}
