package com.cyvotia.app356595.data;

import com.cyvotia.app356595.callbacks.StringCallback;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Calculates difference between two sets of same items
 */
public abstract class DiffCalculator {
	
	/**
	 * @return identifiers of the items in current storage
	 */
	public abstract Collection<?> currentItems();
	
	/**
	 * 
	 * @param items to get identifiers from
	 * @return identifiers from the collection
	 */
	public abstract Collection<?> getIdentifiers(Collection<?> items);

	/**
	 * Processes the entries that are to be added
	 * @param newEntries entries to add
	 * @return number of added entries
	 */
	public abstract int addEntries(Collection<?> newEntries);
	
	/**
	 * Processes the entries that are to be removed
	 * @param oldEntries identifiers of entries to remove
	 * @return number of removed entries
	 */
	public abstract int removeEntries(Collection<?> oldEntries);
	
	/**
	 * Analyzes which entries were added, and which are to be deleted
	 * @param items new entries which need to be in current storage
	 * @param callback receives progress messages, may be null
	 * @return diff result between current storage and the <code>items</code>
	 */
	public final DiffResult calculateDiff(
			Collection<? extends Identifiable> items, StringCallback callback) {
		DiffResult diffResult = new DiffResult();
		
		// Each identifier taken from entryUids in the loop below counts as matched.
		Collection<?> entryUids = getIdentifiers(items);
		// This collection is modified in place, so currentItems must return a mutable copy, not
		// the live storage.
		Collection<?> uidsCopy = currentItems();

		// keep only current identifiers that are missing from the incoming items
		if (uidsCopy != null && entryUids != null) {
			uidsCopy.removeAll(entryUids);
		}

		// for progress reporting purpose		
		int numTotalToProcess = uidsCopy.size() + items.size();
		
		List<Identifiable> toAdd = new LinkedList<Identifiable>();
		List<Object> toRemove = new LinkedList<Object>();

		Object uid;
		if (entryUids != null && entryUids.size() > 0) {
			for (Identifiable entry : items) {
				uid = entry.getIdentifier();
				// An item whose id is missing, or already removed as a duplicate, is added, so a
				// repeated id is added again.
				if (!entryUids.contains(uid)) {
					toAdd.add(entry);
				}
				// remove UID of current entity from the list
				// if entity is not in current uid list, nothing
				// happens
				entryUids.remove(uid);
				
				diffResult.processed++;
				reportProgress(diffResult, callback, numTotalToProcess);
			}
			entryUids.clear();
		} else {
			for (Identifiable entry : items) {
				toAdd.add(entry);
				
				diffResult.processed++;
				reportProgress(diffResult, callback, numTotalToProcess);
			}
		}

		// remaining current entries are not among the incoming items
		if (uidsCopy.size() > 0) {
			for (Object u : uidsCopy) {
				toRemove.add(u);
				
				diffResult.processed++;
				reportProgress(diffResult, callback, numTotalToProcess);
			}
		}
		// The subclass hooks run only when non-empty, so added and removed otherwise stay 0.
		if (toAdd.size() > 0) {
			diffResult.added = addEntries(toAdd);
		}
		if (toRemove.size() > 0) {
			diffResult.removed = removeEntries(toRemove);
		}
		return diffResult;
	}
	
	private static void reportProgress(DiffResult result, StringCallback callback,
			int numTotalToProcess) {
		if (callback != null) {
			// Example: 3 of 8 processed gives round(37.5) = 38%.
			int progress = Math.round((float) result.processed
					/ numTotalToProcess * 100);
			callback.onValue("Updating..." + String.valueOf(progress) + "%");
		}
	}
}
