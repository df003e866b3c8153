/*
 * Tells whether the external storage state is the mounted state, "mounted".
 */
package com.cyvotia.app356595.util;

import android.os.Environment;

public final class ExternalStorage {
	public final static boolean isMounted() {
		return ("mounted").equals(Environment.getExternalStorageState());
	}
}
