package com.cyvotia.app356595.util;

import android.util.Base64;

/**
 * Base64 without line breaks, so each encoded value fits on one line of a store file.
 */
public final class Base64Codec {

	/**
	 * Same as encodeToString.
	 */
	public final static String encode(byte[] data) {
		return encodeToString(data);
	}

	public final static String encodeToString(byte[] data) {
		// NO_WRAP adds no line breaks, so the bytes of "abc" give exactly "YWJj".
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public final static byte[] encodeBytes(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	/** Characters outside the alphabet, such as a trailing newline, are skipped. */
	public final static byte[] decodeBytes(String data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}

	public final static String decodeToString(String data) {
		// Builds the text with the platform default charset, which on Android is UTF-8.
		return new String(decodeBytes(data));
	}
}
