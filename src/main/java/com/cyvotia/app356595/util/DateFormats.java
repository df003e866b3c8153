package com.cyvotia.app356595.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * SimpleDateFormat is not thread-safe; threads sharing these formats must synchronize.
 */
public final class DateFormats {
	// HTTP date format; uses Locale.ENGLISH so day and month names are in English
	public static final DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	// RFC 3339 date as in Atom, once "Z" or "+hh:mm" is written as "+hhmm" and fractional seconds are cut
	public static final DateFormat atomDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
	/**
	 * Uses the default locale, so month names and AM/PM follow the device language.
	 */
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	
	private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	private static DateFormat shortDateTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
}
