/*
 * Mutable holder for two int values in public fields.
 */
package com.cyvotia.app356595.util;

public final class IntPair {
	public int first, second;
}
