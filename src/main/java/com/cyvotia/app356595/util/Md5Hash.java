/*
 * Returns a string's MD5 hash as 32 lowercase hex digits, using one shared digest under a
 * class-wide lock.
 */
package com.cyvotia.app356595.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app356595.log.ErrorReporter;

public final class Md5Hash {
	
	private static MessageDigest digest = null;
	
	static {
        try {
        	digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {ErrorReporter.report(e);}		
	}
	
	/**
	 * Synchronized because the shared digest keeps state between update and digest, and the lookup
	 * is retried here if the static one failed.
	 */
	public static synchronized String hash(String str) {
		try {
			if(digest == null) {
				digest=MessageDigest.getInstance("MD5");
			}
			digest.update(str.getBytes());
			byte messageDigest[] = digest.digest();
			// Create Hex String
			BigInteger bigInt = new BigInteger(1,messageDigest);
			// BigInteger drops leading zero bytes, so the hex is left-padded to exactly 32
			// characters.
			String hash128 = bigInt.toString(16);
			while(hash128.length() < 32 ) {
				hash128 = "0" + hash128;
			}
			return hash128;
		} catch (NoSuchAlgorithmException e) {ErrorReporter.report(e);}

		// When MD5 is unavailable, the input string comes back unchanged.
		return str;
	}

}
