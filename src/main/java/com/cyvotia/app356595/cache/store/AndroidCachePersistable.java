/*
 * Cache item saved as a Base64 key/value file in the storage cache directory, under the name that
 * getFileName gives. The File is built once and then reused. isAvailable writes the record and
 * needsRefresh reads it; each turns an exception into a report and a false result.
 */
package com.cyvotia.app356595.cache.store;

import android.content.Context;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.cache.CacheItem;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.TrackerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CacheItem
{
	private File file;

	public abstract String getFileName();

	public final File getFile(Context context)
	{
		// Built only once, so later changes to the inputs of getFileName do not move the file.
		if (file == null)
		{
			File path = new File(AppContext.getInstance().getStorage().getImplementation().getCacheDir(context).getAbsolutePath());
			file = new File(path.getAbsolutePath() + System.getProperty("file.separator") + this.getFileName());
		}
		return file;
	}

	@Override
	public final long getSize(Context context)
	{
		File file = this.getFile(context);
		// A missing file counts as size zero.
		return (file == null || !file.exists()) ? 0 : file.length();
	}

	@Override
	public final boolean isAvailable(Context context)
	{
		try
		{
			// true once the record is written
			return this.save(context);
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
		return false;
	}

	@Override
	public final boolean needsRefresh(Context context)
	{
		try
		{
			return this.load(context);
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
		return false;
	}

	@Override
	protected final OutputStream openOutputStream(Context context) throws FileNotFoundException
	{
		// Overwrites any earlier file content, since FileOutputStream opens without append.
		return new FileOutputStream(getFile(context));
	}

	@Override
	protected final InputStream openInputStream(Context context) throws FileNotFoundException
	{
		return new FileInputStream(getFile(context));
	}

	@Override
	public boolean load(Context context, boolean isReload)
	{
		// Only a reload deletes the file; the return value is the result of delete, or true when
		// nothing was deleted.
		if (isReload)
		{
			File cacheFile = getFile(context);
			if (cacheFile != null && cacheFile.exists())
			{
				TrackerModule.getLogger().debug("Deleting file " + cacheFile.getAbsolutePath() + " in onRemove()");
				return cacheFile.delete();
			}
		}
		return true;
	}
}
