/*
 * Marks stored entries as dropped instead of deleting them, running inside the transaction that
 * EntryRepository.removeEntries opens and returning how many rows were updated. getFeedEntries
 * then hides these rows, and EntityStore.purgeEntries deletes the oldest surplus of them later.
 */
package com.cyvotia.app356595.feed;

import com.cyvotia.app356595.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class EntryMarker implements Callable 
{
	private Collection entries;
	private EntryRepository store;
	
	EntryMarker(EntryRepository store, Collection entries)
	{
		super();
		this.store = store;
		this.entries = entries;
	}

	@Override
	public final Object call() throws SQLException
	{
        int count = 0;
        for (String id : (Collection<String>) entries)
        {
            boolean updated = false;
            // The ids are primary keys; an id with no stored entity is skipped and not counted.
            Entity entry = (Entity) store.entityDao.queryForId(id);
            if (entry != null)
            {
                // status 1 marks the entry as dropped from its feed
                entry.setStatus(1);
                entry.setDateModified(new Date());
                updated = store.entityDao.update(entry) == 1;
            }
            if (updated) 
            {
				count++;
            }
        }
		return count;
	}
}
