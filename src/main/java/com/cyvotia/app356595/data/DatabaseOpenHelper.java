/*
 * Builds and migrates the app's SQLite schema through ORMLite. onCreate runs the creation script
 * from assets and then hands over to onUpgrade, which runs the update script whenever the version
 * rises. Both scripts go through SqliteScriptRunner. A failure wrapped as WrappedAppException goes
 * to ErrorReporter rather than being thrown, so opening the database carries on with whatever the
 * script managed to apply.
 */
package com.cyvotia.app356595.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.log.WrappedAppException;
import com.cyvotia.app356595.script.SqliteScriptRunner;
import com.cyvotia.app356595.session2.TrackerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Creates database tables and runs the update script on upgrade. Script
 * errors are reported, not thrown.
 */
public final class DatabaseOpenHelper extends OrmLiteSqliteOpenHelper {

	private Context context;
	private String databaseName;

	public DatabaseOpenHelper(Context context, String dbName,
			final int dbVersion) {
		// The null cursor factory leaves SQLite's default in place. The context and name are kept
		// for reading assets and for the log line.
		super(context, dbName, null, dbVersion);
		this.context = context;
		this.databaseName = dbName;
	}

	@Override
	public final void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {

		TrackerModule.getLogger().log(
				"CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
		SqliteScriptRunner runner = new SqliteScriptRunner(database,
				"db_create.xml");
		try {
			runner.executeFromAssets(context);
		} catch (WrappedAppException e) {
			ErrorReporter.report(e);
		}
		// A fresh database is also given the update script: new 1 > old 0 passes the version check in
		// onUpgrade.
		onUpgrade(database, connectionSource, 0, 1);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {

		TrackerModule.getLogger().log(
				"CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		// Equal or lower versions skip the script, so a downgrade runs nothing here.
		if (newVersion > oldVersion) {
			SqliteScriptRunner runner = new SqliteScriptRunner(database,
					"db_update.xml");
			try {
				runner.executeFromAssets(context);
			} catch (WrappedAppException e) {
				ErrorReporter.report(e);
			}
		}
	}
}
