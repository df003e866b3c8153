/*
 * Keeps the item's key/value file under a fixed name in the app's private internal storage, opened
 * through Context.openFileInput and openFileOutput.
 */
package com.cyvotia.app356595.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a persistable map to a file in internal storage.
 * 
 */
abstract public class InternalStoragePersistable extends FilePersistable {

	private String fileName;
	
	public InternalStoragePersistable(String fileName) {
		this.fileName = fileName;
	}

	@Override
	protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
		// MODE_PRIVATE replaces any existing file of this name instead of appending to it.
		return context.openFileOutput(this.fileName, Context.MODE_PRIVATE);
	}

	@Override
	protected final InputStream openInputStream(Context context) throws FileNotFoundException {
		return context.openFileInput(this.fileName);
	}
	
	public final void deleteFile(Context context) {
		// getFilesDir is the directory those Context file calls use, so this deletes the same
		// file.
		File file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + this.fileName);
        if (file.exists())
        	file.delete();
	}
	
}
