/*
 * Computes a string's MD5 hex digest with a new digest on each call, and returns an empty string
 * if MD5 is unavailable.
 */
package com.cyvotia.app356595.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app356595.log.ErrorReporter;

public final class Md5Hex {
	public final static String hexDigest(String txt) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(txt.getBytes());
			byte databytes[] = digest.digest();

			// Now it's turned into hex
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < databytes.length; i++) {
				// Masking with 0xFF maps the signed byte to 0–255, and single-digit values get a
				// leading zero, so each byte gives two hex digits, e.g. 10 becomes "0a".
				String hex = Integer.toHexString(0xFF & databytes[i]);
				if (hex.length() == 1) {
					sb.append("0");
				}
				sb.append(hex);
			}

			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
		
		return "";
	}
}
