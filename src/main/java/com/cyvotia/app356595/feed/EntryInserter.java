/*
 * Inserts a batch of new entities and links each to the repository's feed. It runs inside the
 * transaction that EntryRepository.addEntries opens, so an exception from either create undoes the
 * whole batch.
 */
package com.cyvotia.app356595.feed;

import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class EntryInserter
		implements Callable
{
	private Collection entries;

	private EntryRepository store;

	EntryInserter(EntryRepository store, Collection entries)
	{
		super();
		this.store = store;
		this.entries = entries;
	}

	@Override
	public final Object call()
			throws SQLException
	{
		int count = 0;
		for (Entity entity : (Collection<Entity>) entries)
		{
            entity.setDateCreated(new Date());
			boolean inserted = store.entityDao.create(entity) == 1;
			FeedEntity item = new FeedEntity();
			item.setFeed(store.feed);
			item.setEntity(entity);
			// The link row is written even when the entity insert did not return 1, but such an
			// entry is then not counted.
			inserted &= store.feedEntityDao.create(item) == 1;
			if (inserted)
			{
				count++;
			}
		}
		return count;
	}
}
