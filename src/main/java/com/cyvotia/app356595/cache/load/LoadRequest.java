/*
 * Carries one load job: the Loadable to load, the callback to notify and the Context handed to
 * loadData. LoadTask reads all three; there are no setters.
 */
package com.cyvotia.app356595.cache.load;

import android.content.Context;

import com.cyvotia.app356595.callbacks.ResultCallback;

public final class LoadRequest
{
	private ResultCallback listener;
	private Loadable item;
	private Context context;

	public LoadRequest(Loadable item, ResultCallback listener, Context context)
	{
		this();
		this.listener = listener;
		this.item = item;
		this.context = context;
	}

	public LoadRequest() {
	}

	public final ResultCallback getListener()
	{
		return listener;
	}

	public final Loadable getItem()
	{
		return item;
	}

	public final Context getContext()
	{
		return context;
	}
}
