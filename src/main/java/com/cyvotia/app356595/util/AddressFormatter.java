/*
 * Joins the parts of an Android Address into one space-separated line in the order feature name,
 * address lines, locality, admin area and country, skipping any part that is blank or reads
 * "null".
 */
package com.cyvotia.app356595.util;

import android.location.Address;

/**
 * 
 * Utility Class to perform specific operations
 * in terms of displaying an Address object
 *
 */
public final class AddressFormatter {
	public final static String format( Address address ) {
		StringBuilder sb = new StringBuilder();
		if ( !Strings.isBlankOrNull(address.getFeatureName()) ) {
			sb.append( address.getFeatureName() );
			sb.append(" ");
		}
		
		// Uses <= because getMaxAddressLineIndex is the last valid index, and it is -1 when there
		// are no lines, so the loop is then skipped.
		for ( int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if ( !Strings.isBlankOrNull(address.getAddressLine(i)) ) {
				sb.append( address.getAddressLine(i) );
				sb.append(" ");
			}
		}
		if ( !Strings.isBlankOrNull(address.getLocality()) ) {
			sb.append( address.getLocality() );
			sb.append(" ");
		}
		if ( !Strings.isBlankOrNull(address.getAdminArea()) ) {
			sb.append( address.getAdminArea() );
			sb.append(" ");
		}
		if ( !Strings.isBlankOrNull(address.getCountryName()) ) {
			sb.append( address.getCountryName() );
			sb.append(" ");
		}
		
		// Each part adds a trailing space, so trim removes the last one, e.g. "Park Main St "
		// becomes "Park Main St".
		return sb.toString().trim();
	}
}
