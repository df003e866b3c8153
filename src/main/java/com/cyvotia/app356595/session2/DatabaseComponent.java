/*
 * Opens the app database when started and closes it when stopped. onStart reads the version and
 * name from app properties, installs a DbHelperFactory bound to this component into the shared
 * DbHelperHolder and asks the holder for a helper. For a non-temporary database it also starts a
 * PurgeTask. onStop cancels that task, closes the shared helper and clears ORMLite's DAO cache.
 */
package com.cyvotia.app356595.session2;

import android.content.Context;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.data.DbHelperHolder;
import com.cyvotia.app356595.feed.PurgeTask;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.util.Base64Codec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseComponent extends BaseComponent {

	private OrmLiteSqliteOpenHelper helper;
	String databaseName;
	int databaseVersion;
	private PurgeTask purgeTask = null;
	
	private boolean temporary = false;
	
	@Override
	public boolean isEnabled() {
		return false;
	}
	
	protected boolean onStart(Context context) {
		databaseVersion = AppContext.getInstance().getConfigModule().getProperties().getInt("db.version", 1);
		if (temporary) {
			// a temporary database gets a random name
			databaseName = Base64Codec.encode(String.valueOf(Math.random()).getBytes());
		} else {
			databaseName = AppContext.getInstance().getConfigModule().getProperties().getProperty("db.name", "cyvotia.db");
		}
		
		// helper for creating Dao objects
		DbHelperFactory factory = new DbHelperFactory(this);
		// The factory must be set before getHelper. If the holder already has an open helper, that
		// helper is returned and this factory goes unused.
		DbHelperHolder.getInstance().setFactory(factory); 
		// opening database
		helper = DbHelperHolder.getInstance().getHelper(context);
		if (helper != null) {
			if (!temporary) {
				if (purgeTask != null) {
					purgeTask.cancel(true);
				}
				purgeTask = new PurgeTask();
				purgeTask.execute(context);
			}
		}
		// A null helper makes start report failure, leaving the component unstarted.
		return helper != null;
	}
	
	protected void onStop(Context context) throws IOException {
		try {
			if (purgeTask != null) {
				purgeTask.cancel(true);
				purgeTask = null;
			}
			DbHelperHolder.getInstance().close();
		} catch (Exception e){
			ErrorReporter.report(e);
		} finally {
			DaoManager.clearCache();
		}
		super.onStop(context);
	}
	
	public OrmLiteSqliteOpenHelper getHelper() {
		return helper;
	}
}
