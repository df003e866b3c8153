package com.cyvotia.app356595.data;

/**
 * Holds results of the call to DiffCalculator
 */
public final class DiffResult {
	public int added;
	public int processed;
	public int removed;
}
