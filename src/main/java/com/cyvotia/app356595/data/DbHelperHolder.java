/*
 * Keeps one process-wide ORMLite helper, built lazily from a pluggable factory. setFactory only
 * matters before the first getHelper, because a helper already built is returned as is until close
 * drops it.
 */
package com.cyvotia.app356595.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DbHelperHolder {

	final static private DbHelperHolder INSTANCE = new DbHelperHolder();

	private OpenHelperManager.SqliteOpenHelperFactory factory;
	private volatile OrmLiteSqliteOpenHelper helper = null;
	
	private DbHelperHolder() {	
	}

	public final static DbHelperHolder getInstance() {
		return INSTANCE;
	}
	
	public void setFactory(
			OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}

	public OrmLiteSqliteOpenHelper getHelper(Context context) {
		// Double-checked locking: the volatile field lets the fast path skip the lock, and the
		// second check under the lock stops two threads from building two helpers.
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					if (factory == null) {
						factory = new ClassNameProvidedOpenHelperFactory();
					}
					helper = factory.getHelper(context);
				}
			}
		}
		return helper;
	}


	public void close() {
		synchronized (this) {
			if (helper != null) {
				try {
					helper.close();
				} catch (NullPointerException ignore) {
	
				}
				helper = null;
			}
		}
	}
	
}
