/*
 * Blank checks in which null, whitespace-only text and, for isBlankOrNull, "null" in any case
 * count as empty.
 */
package com.cyvotia.app356595.util;

public final class Strings {

	public final static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
	
	public final static boolean isBlankOrNull(String s) {
		return isBlank(s) || s.trim().equalsIgnoreCase("null");
	}
}
