/*
 * Deletes each given URL's entity together with its feed links, inside the transaction that
 * EntityStore.purgeEntries opens. The result counts deleted Entity rows only.
 */
package com.cyvotia.app356595.feed;

import com.cyvotia.app356595.session2.TrackerModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

final class EntryPurgeTask implements Callable 
{
	private EntityStore store;
	private Set urls;

	EntryPurgeTask(EntityStore store, Set urls)
	{
		super();
		this.store = store;
		this.urls = urls;
	}

	@Override
	public final Object call() throws SQLException
	{
		int count = 0;
		for (Object uobj : urls)
		{
			String url = (String) uobj;
			TrackerModule.getLogger().debug("FeedEntryPurger purging entry " + url);
			// Links go first so that no FeedEntity row is left pointing at a URL whose entity is
			// gone; their delete count is discarded.
			store.feedEntityDao.delete((PreparedDelete) store.feedEntityDao.deleteBuilder().where().eq("entity_id", url).prepare());
			count += store.entityDao.delete((PreparedDelete) store.entityDao.deleteBuilder().where().eq("url", url).prepare());
		}
		return count;
	}
}
