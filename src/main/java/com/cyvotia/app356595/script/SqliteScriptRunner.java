package com.cyvotia.app356595.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Runs scripts loaded from an asset against an SQLite database.
 */
public final class SqliteScriptRunner extends AssetScriptLoader {



	private SQLiteDatabase database;
	
	public SqliteScriptRunner(SQLiteDatabase database,String assetName)
	{
		
		super(assetName);
		this.database=database;
	}
	
	@Override
	public final RowReader query(String sql) {
		// The returned reader owns the cursor, and closing the reader closes it.
		Cursor cursor =database.rawQuery(sql, null);
		return new CursorRowReader(cursor);
	}

	@Override
	public final void update(String sql) {
		
		// Update and insert both compile and execute the SQL without returning a value. The
		// statement is closed even if execute throws.
		SQLiteStatement stmt = database.compileStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}
	
	
	@Override
	public final void insert(String sql) {
		
		SQLiteStatement stmt = database.compileStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}
	
	
	
}
