/*
 * Backs the DiffCalculator methods with the database for one feed: it reads the URLs already
 * linked to the feed, finds which candidate URLs exist anywhere, inserts new entries and marks
 * removed ones. Writes run through EntryInserter and EntryMarker, each batch in one transaction,
 * and both read the package-private DAO and feed fields directly. When the database reports an
 * error it goes to ErrorReporter, and the read methods then return null while the write methods
 * return 0.
 */
package com.cyvotia.app356595.feed;

import android.content.Context;

import com.cyvotia.app356595.data.DbHelperHolder;
import com.cyvotia.app356595.data.DiffCalculator;
import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.feed.components.Feed;
import com.cyvotia.app356595.feed.components.FeedEntity;
import com.cyvotia.app356595.log.ErrorReporter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class EntryRepository extends DiffCalculator
{
	private OrmLiteSqliteOpenHelper helper;

	Dao entityDao;

	Dao feedEntityDao;

	/**
	 * This feed's id scopes currentItems, and EntryInserter links new entries to it. FeedManager
	 * passes the stored copy here, so the id is already saved.
	 */
	Feed feed;

	private TransactionManager transactions;

	public EntryRepository(Context context, Feed feed)
			throws SQLException
	{
		super();
		helper = DbHelperHolder.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		this.feed = feed;
		transactions = new TransactionManager(helper.getConnectionSource());
	}

	@Override
	public final Collection<String> currentItems()
	{
		// URLs are reached through the FeedEntity join table. The TreeSet drops duplicate URLs and
		// keeps the rest sorted.
		String query = "SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?";

		Set<String> items = null;
		GenericRawResults<String[]> itemsFound = null;
		try
		{
			itemsFound = entityDao.queryRaw(query, String.valueOf(feed.getId()));
			items = new TreeSet<String>();
			for (String[] url : itemsFound.getResults())
			{
				items.add(url[0]);
			}
		}
		catch (SQLException e)
		{
			ErrorReporter.report(e);
		}
		finally {
			if (itemsFound != null)
			{
				try
				{
					itemsFound.close();
				}
				catch (SQLException e)
				{
					ErrorReporter.report(e);
				}
			}
		}
		return items;
	}

	@Override
	public final Collection<String> getIdentifiers(Collection source)
	{
		Set<String> itemsFound = null;
		// For null or empty input no query is run and null is returned, not an empty set.
		if (source != null && source.size() > 0)
		{
			StringBuilder query = new StringBuilder();

			GenericRawResults<String[]> itemIds = null;
			try
			{
				// One placeholder is added per entity, so three entities give "IN (?,?,?)". The
				// result holds only URLs already in Entity, whichever feed they belong to.
				query.append("SELECT E.url FROM Entity E WHERE E.url IN (");
				List<String> urls = new ArrayList<String>();
				int n = 0;
				for (Entity item : (Collection<Entity>) source)
				{
					if (n > 0)
					{
						query.append(",");
					}
					// the urls are bound as arguments, not written into the statement
					query.append("?");
					urls.add(String.valueOf(item.getUrl()));
					n++;
				}
				query.append(")");
				itemIds = entityDao.queryRaw(query.toString(), urls.toArray(new String[urls.size()]));
				itemsFound = new TreeSet<String>();
				for (String[] id : itemIds.getResults())
				{
					itemsFound.add(id[0]);
				}
			}
			catch (SQLException e)
			{
				ErrorReporter.report(e);
			}
			finally {
				if (itemIds != null)
				{
					try
					{
						itemIds.close();
					}
					catch (SQLException e)
					{
						ErrorReporter.report(e);
					}
				}
			}
		}
		return itemsFound;
	}

	@Override
	public final int addEntries(Collection added)
	{
        int count = 0;
		if (added != null)
		{
			try
			{
				// The count is assigned only if the transaction completes; on SQLException it
				// stays 0.
				count = ((Integer) transactions.callInTransaction(new EntryInserter(this, added))).intValue();
			}
			catch (SQLException e)
			{
				ErrorReporter.report(e);
			}
		}
		return count;
	}

	@Override
	public final int removeEntries(Collection removed)
	{
        int count = 0;
		if (removed != null)
		{
			try
			{
				count = ((Integer) transactions.callInTransaction(new EntryMarker(this, removed))).intValue();
			}
			catch (SQLException e)
			{
				ErrorReporter.report(e);
			}
		}
		return count;
	}

}
