package com.cyvotia.app356595.cache;

import android.content.Context;

import com.cyvotia.app356595.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds result codes that can be returned by components.
 * 
 */
public final class ResultCodes {

    /** Operation failed. */
    public static final int FAIL = 0x10000000;
    
    /** Operation succeeded. */
    public static final int SUCCESS = 0x01000000;
    
//  --- data codes
    /** Local version of data is newest. */
    public static final int RESULT_SUCCESS = SUCCESS | 0x01;

    /** Data loaded from cache is newest. */
    public static final int RESULT_SUCCESS_CACHE = SUCCESS | 0x10;

    /** Data loaded from file is newer. */
    public static final int RESULT_SUCCESS_FILE = SUCCESS | 0x11;

    /** Remote data is new. */
    public static final int RESULT_NEW = SUCCESS | 0x111111;
   
    /** Resource not found. */
    public static final int RESULT_FAIL_NOT_FOUND = FAIL | 0x01;
    
    /** Not enough memory. */
    public static final int RESULT_FAIL_OUT_OF_MEMORY = FAIL | 0x10;
    
    /** IO ERROR. */
    public static final int RESULT_FAIL_IO_ERROR = FAIL | 0x11;
    
    /** Unknown error. */
    public static final int RESULT_FAIL_UNKNOWN = FAIL | 0x100 | 0x00;
    
    /** No provider for request. */
    public static final int RESULT_FAIL_NO_PROVIDER = FAIL | 0x100 | 0x01;
    
    /** Resource too long. */
    public static final int RESULT_FAIL_DATA_TOO_LARGE = FAIL | 0x1000 | 0x10;
    
    /** Resource timeout. */
    public static final int RESULT_FAIL_TIMEOUT = FAIL | 0x1000;
    
    /** Invalid URL. */
    public static final int RESULT_FAIL_INVALID_URL = FAIL | 0x1000 | 0x01;
    
    /** Internal app error. */
    public static final int RESULT_FAIL_INTERNAL_ERROR = FAIL | 0x1000 | 0x11;

    /** Malformed feed. */
    public static final int RESULT_FAIL_BAD_FEED = FAIL | 0x100 | 0x11;
    
    /** No connection. */
    public static final int RESULT_FAIL_NO_CONNECTION = FAIL | 0x1000 | 0x110;
    
    /**
     * Maps each failure code to a string resource id; success codes have no entry and fall back to
     * their names.
     */
    private static final Map RESOURCES = new TreeMap();

    /**
     * The reverse lookup covers FAIL and SUCCESS as well as every named code.
     */
    private static Map names = new TreeMap();
    
    static {
        // These keys repeat the constant expressions instead of naming them, so a changed constant
        // must be changed here too.
        RESOURCES.put(new Integer(FAIL | 0x01), new Integer(R.string.RESULT_FAIL_NOT_FOUND));
        RESOURCES.put(new Integer(FAIL | 0x10), new Integer(R.string.RESULT_FAIL_OUT_OF_MEMORY));
        RESOURCES.put(new Integer(FAIL | 0x11), new Integer(R.string.RESULT_FAIL_IO_ERROR));
        // The OR with 0x00 leaves the value unchanged, so this key equals FAIL | 0x100.
        RESOURCES.put(new Integer(FAIL | 0x100 | 0x00), new Integer(R.string.RESULT_FAIL_UNKNOWN));
        // Timeout is FAIL | 0x1000 with no low bits, so all codes in the 0x1000 group build on it.
        RESOURCES.put(new Integer(FAIL | 0x1000), new Integer(R.string.RESULT_FAIL_TIMEOUT));
        RESOURCES.put(new Integer(FAIL | 0x1000 | 0x01), new Integer(R.string.RESULT_FAIL_INVALID_URL));
        RESOURCES.put(new Integer(FAIL | 0x100 | 0x01), new Integer(R.string.RESULT_FAIL_NO_PROVIDER));
        RESOURCES.put(new Integer(FAIL | 0x1000 | 0x10), new Integer(R.string.RESULT_FAIL_DATA_TOO_LARGE));
        RESOURCES.put(new Integer(FAIL | 0x1000 | 0x11), new Integer(R.string.RESULT_FAIL_INTERNAL_ERROR));
        RESOURCES.put(new Integer(FAIL | 0x100 | 0x11), new Integer(R.string.RESULT_FAIL_BAD_FEED));
        // 0x1000 | 0x110 gives 0x1110, so the no-connection code is 0x10001110.
        RESOURCES.put(new Integer(FAIL | 0x1000 | 0x110), 
                                                new Integer(R.string.RESULT_FAIL_NO_CONNECTION));
    }

    static {
        // Plain FAIL and SUCCESS get names here but no messages in RESOURCES.
        names.put(new Integer(FAIL), "FAIL");
        names.put(new Integer(SUCCESS), "SUCCESS");
        // RESULT_NEW is SUCCESS | 0x111111, or 0x01111111.
        names.put(new Integer(RESULT_NEW), "RESULT_NEW");
        names.put(new Integer(RESULT_SUCCESS), "RESULT_SUCCESS");
        names.put(new Integer(RESULT_SUCCESS_CACHE), "RESULT_SUCCESS_CACHE");
        names.put(new Integer(RESULT_SUCCESS_FILE), "RESULT_SUCCESS_FILE");
        names.put(new Integer(RESULT_FAIL_NOT_FOUND), "RESULT_FAIL_NOT_FOUND");
        names.put(new Integer(RESULT_FAIL_OUT_OF_MEMORY), "RESULT_FAIL_OUT_OF_MEMORY");
        names.put(new Integer(RESULT_FAIL_IO_ERROR), "RESULT_FAIL_IO_ERROR");
        names.put(new Integer(RESULT_FAIL_UNKNOWN), "RESULT_FAIL_UNKNOWN");
        names.put(new Integer(RESULT_FAIL_NO_PROVIDER), "RESULT_FAIL_NO_PROVIDER");
        names.put(new Integer(RESULT_FAIL_DATA_TOO_LARGE), "RESULT_FAIL_DATA_TOO_LARGE");
        names.put(new Integer(RESULT_FAIL_TIMEOUT), "RESULT_FAIL_TIMEOUT");
        names.put(new Integer(RESULT_FAIL_INVALID_URL), "RESULT_FAIL_INVALID_URL");
        names.put(new Integer(RESULT_FAIL_INTERNAL_ERROR), "RESULT_FAIL_INTERNAL_ERROR");
        names.put(new Integer(RESULT_FAIL_BAD_FEED), "RESULT_FAIL_BAD_FEED");
        names.put(new Integer(RESULT_FAIL_NO_CONNECTION), "RESULT_FAIL_NO_CONNECTION");
    }

    /**
     * Returns the name representing specified result code.
     * @param code
     *            result code for which to return as string
     * @return string representation of result code
     */
    public static final String getName(int code) {
        // Returns null for any code not listed, combined flag values included.
        return (String) names.get(new Integer(code));
    }

    /**
     * Returns human readable message representing specified result
     * code for specified locale.
     * If no message is found it returns string representation of result
     * code.
     * @param ctx app context
     * @param result result code.
     * @return error message
     */
    public static final String getMessage(final Context ctx, final int result) {
        // Codes without a resource fall back to their names; a code in neither map gives null.
        return RESOURCES.get(new Integer(result)) != null ? ctx.getString(((Integer) RESOURCES
                .get(new Integer(result))).intValue()) : getName(result);
    }
}
