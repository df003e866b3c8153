package com.cyvotia.app356595.data;

/**
 * Identifiers must support equals, because diffing compares them in collections.
 */
public interface Identifiable {
	/**
	 * @return Unique identifier for this entry
	 */
	Object getIdentifier();
}
