/*
 * Supplies OrmLite's helper manager with a DatabaseOpenHelper built from the owning
 * DatabaseComponent's database name and version.
 */
package com.cyvotia.app356595.session2;

import android.content.Context;

import com.cyvotia.app356595.data.DatabaseOpenHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Factory for creating database helpers.
 *
 */
final class DbHelperFactory implements SqliteOpenHelperFactory {
    
    private DatabaseComponent component;
    
    DbHelperFactory(final DatabaseComponent component){
        this.component = component;
    }
    
    /** {@inheritDoc} */
    @Override
    public final OrmLiteSqliteOpenHelper getHelper(final Context ctx) {
        // Name and version are read from the component on every call, so each new helper uses
        // whatever values the component holds at that moment.
        return new DatabaseOpenHelper(ctx, this.component.databaseName, this.component.databaseVersion);
    }
    
}
