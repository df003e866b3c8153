package com.cyvotia.app356595.history;

import java.util.Stack;

/**
 * Bounded back stack: current holds the shown page and entries holds older pages, newest on top.
 */
public final class NavigationHistory {
	private int capacity = 10;
	private final HistoryEntry placeholder = new HistoryEntry();
	private HistoryEntry current;
	private Stack entries = new Stack();

	
	/**
	 * push a single history entry, dropping the oldest entries to stay within capacity
	 * @param url the url of the entry
	 * @param title the title of the entry
	 * @param position the position of the entry
	 */
	public final HistoryEntry push( String url, String title, int position ) {
		// Counts current too, since it is about to move onto the stack; with capacity 10 and nine
		// stored plus current, the oldest is dropped first.
		while( this.entries.size() + (this.current==null?0:1) >= this.capacity ) {
			this.entries.remove(this.entries.firstElement());
		}

		HistoryEntry entry = new HistoryEntry();
		entry.url = url;
		entry.position = position;
		entry.title = title;
				
		if( this.current != null ) {
			this.entries.add(this.current);
		}
		
		this.current = entry;
		return entry;
	}
	
	/**
	 * Returns null and leaves current unchanged when nothing older exists; otherwise the popped
	 * entry becomes current.
	 */
	public final HistoryEntry pop() {
		if( this.entries.size()==0 ) {
			return null;
		} else {
			this.current = (HistoryEntry)this.entries.pop();
			return this.current;
		}
	}

}
