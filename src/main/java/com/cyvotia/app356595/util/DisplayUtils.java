/*
 * Converts dp to whole pixels with the display density, truncating, e.g. 10dp at density 1.5 gives
 * 15.
 */
package com.cyvotia.app356595.util;

import com.cyvotia.app356595.AppContext;

public final class DisplayUtils {
	public static int dpToPx(int dp) {
		if (dp != 0) {
			return (int) (dp * AppContext.getInstance().getDisplay().getDisplayMetrics().density);
		}
		return dp;
	}
}
