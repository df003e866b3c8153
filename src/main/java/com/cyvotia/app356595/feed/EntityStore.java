package com.cyvotia.app356595.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app356595.data.DbHelperHolder;
import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class EntityStore
{
	private OrmLiteSqliteOpenHelper helper;

	Dao entityDao;

	Dao feedEntityDao;

	private TransactionManager transactions;

	public EntityStore(Context context)
			throws SQLException
	{
		super();
		helper = DbHelperHolder.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		transactions = new TransactionManager(helper.getConnectionSource());
	}

	/**
	 * Deletes status-1 entries beyond the first cutoff rows, so at most cutoff of them are
	 * kept; fewer than cutoff rows means nothing is removed.
	 */
	public final int purgeEntries(int cutoff)
			throws SQLException
	{
		int count = 0;
		Cursor rows = null;

		try
		{
			// status 1 marks entries that were dropped from their feed
			rows = helper.getReadableDatabase().rawQuery(
					"SELECT E.url FROM Entity E where E.status=?",
					new String[] {String.valueOf(1)});

			Set<String> victims = null;
			// With cutoff 100 and 150 dropped rows, the loop steps past 100 rows and the remaining
			// 50 become victims.
			if (rows.getCount() >= cutoff)
			{
				// skip the non-victims
				int rowcount = -1;
				while (rowcount < cutoff && rows.moveToNext())
				{
					rowcount++;
				}

				// now read the victims
				if (!rows.isAfterLast())
				{
					victims = new HashSet<String>();
					do
					{
						victims.add(rows.getString(0));
					}
					while (rows.moveToNext());
				}
			}

			// Closed before the transaction so the read cursor is not held open during deletes;
			// the finally block only closes it if still open.
			if (rows != null)
			{
				rows.close();
			}

			if (victims != null && victims.size() > 0)
			{
				// Deletes run in one transaction, so a failure rolls back every removal.
				Integer removed = (Integer) transactions
						.callInTransaction(new EntryPurgeTask(this, victims));
				count = removed.intValue();
			}
		}
		finally
		{
			if (rows != null && !rows.isClosed())
			{
				rows.close();
			}
		}

		return count;
	}

}
