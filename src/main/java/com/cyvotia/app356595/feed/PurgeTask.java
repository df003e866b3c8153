/*
 * Purges dropped entries on a background thread, keeping at most the configured max.entries of
 * them; the first execute argument must be a Context.
 */
package com.cyvotia.app356595.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.log.ErrorReporter;

import java.sql.SQLException;

public final class PurgeTask extends AsyncTask {

	@Override
	protected final Object doInBackground(Object[] params) {
		return purge((Context) params[0]);
	}

	private static Void purge(Context... contexts) 
	{
		try
		{
			AppContext context = AppContext.getInstance();
			// Keeps at most max dropped entries, 100 by default.
			int max = context.getConfigModule().getProperties().getInt("max.entries", 100);
			new EntityStore(contexts[0]).purgeEntries(max);
		}
		catch (SQLException sql)
		{
			// Errors are only reported, and the task's result is null either way.
			ErrorReporter.report(sql);
		}
		return null;
	}

}
