/*
 * Holds one visited page's url, title and stored position, and two entries count as equal when
 * their urls match, whatever their titles or positions.
 */
package com.cyvotia.app356595.history;

public final class HistoryEntry {

	/**
	 * url to visit
	 */
	public String url;

	/**
	 * position stored with the entry
	 */
	public int position;
	
	/**
	 * title of page
	 */
	public String title;

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Since result starts at 1, the hash is 31 plus the url's hash, or just 31 for a null url.
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HistoryEntry other = (HistoryEntry) obj;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}
}
