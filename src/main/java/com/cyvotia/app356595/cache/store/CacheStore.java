/*
 * Saves and restores a whole BaseCache as one gzip-compressed text file in the directory a
 * subclass names. Each line holds one MapPersistable item: the Base64 class name, '|', then
 * comma-separated pairs of Base64 key, ':', Base64 value taken from toMap. load recreates each
 * item by reflection, fills it with fromMap and puts it under its getKey. save rewrites the file
 * from the cache's keys and keeps the old file as a backup until the write succeeds.
 */
package com.cyvotia.app356595.cache.store;

import android.content.Context;

import com.cyvotia.app356595.cache.BaseCache;
import com.cyvotia.app356595.cache.CacheItem;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.util.Base64Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class CacheStore
{
	private String fileName;
	private final String classSeparator = "|";
	private final String pairSeparator = ":";
	private final String entrySeparator = ",";

	private boolean compress = true;

	public CacheStore(String fileName)
	{
		this.fileName = fileName;
	}

	public final void load(Context context, BaseCache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		boolean fileError = false;
		// The cache is emptied before reading, so a load that fails midway leaves only the entries
		// read before the error.
		cache.reset();
		String path = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
		File file = new File(path);
		InputStream is = null;
		// A missing or empty file leaves the cache empty without an error.
		if (file.exists() && file.length() > 0)
		{
			try
			{
				is = new FileInputStream(file);
				if (compress)
					is = new GZIPInputStream(is);
				InputStreamReader reader = new InputStreamReader(is);
				BufferedReader buf = new BufferedReader(reader);
				String line = buf.readLine();
				Map params = new HashMap();
				// Reading stops at the end of the file or at the first blank line.
				while (line != null && line.trim().length() > 0)
				{
					params.clear();
					String[] pair = null;

					// The limit -1 keeps an empty trailing field, so a line 'X|' with no pairs
					// still yields split[1] as an empty string.
					String[] split = line.split("\\|", -1);
					String className = new String(Base64Codec.decodeBytes(split[0])); // Base64 to String
					// Each stored class needs an accessible no-argument constructor; otherwise
					// newInstance throws and the file is purged.
					MapPersistable item = (MapPersistable)Class.forName(className).newInstance();
					String[] values = split[1].split("\\,");
					// An item with no pairs skips fromMap and is cached with its constructor
					// defaults.
					if (split[1].length() > 0)
					{
						for (int i = 0; i < values.length; i++)
						{
							pair = values[i].split("\\:", -1);
							String key = new String(Base64Codec.decodeBytes(pair[0])); // Base64 to String
							// A null value was saved as its key with an empty encoded value after
							// the colon.
							String value = new String(Base64Codec.decodeBytes(pair[1])); // Base64 to String
							params.put(key, value);
						}
						item.fromMap(params);
					}
					cache.put( ((CacheItem)item).getKey(), (CacheItem)item);
					line = buf.readLine();
				}
			}
			catch (Exception e)
			{
				// Any failure marks the file as corrupt; the finally block deletes it and the
				// exception is rethrown.
				fileError = true;
				throw e;
			}
			finally
			{
				if (is != null)
				{
					is.close();
					is = null;
				}

				if (fileError)
				{
					TrackerModule.getLogger().error("Possible cache file corruption, purging cache");
					file.delete();
				}
			}
		}
	}

	public synchronized final void save(Context context, BaseCache cache) throws IOException
	{
		OutputStream fos = null;
		StringBuilder sb = null;
		File writeFile = null;
		File backupFile = null;
		Set keys = cache.keys();
		String path = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
		String backupPath = path + "_tmp";

		try
		{
			writeFile = new File(path);
			if (writeFile.exists())
			{
				backupFile = new File(backupPath);
				if (backupFile.exists())
				{
					// A stale backup has to go first, or the renameTo below could fail.
					if (!backupFile.delete())
						throw new IOException("Could not delete temp file [" + backupPath + "]");
				}

				// keep the old store file as a backup while writing
				if (!writeFile.renameTo(backupFile))
					throw new IOException("Could not rename store file [" + path + "] to temp file [" + backupPath + "]");
			}

			fos = new FileOutputStream(writeFile);
			if (compress)
				fos = new GZIPOutputStream(fos);
			sb = new StringBuilder();
			for (Iterator i = keys.iterator(); i.hasNext();)
			{
				CacheItem item = cache.get((Comparable)i.next());
				// Items that are not MapPersistable are left out of the file and so are lost on
				// the next load.
				if (item != null && item instanceof MapPersistable)
				{
					MapPersistable persistable = (MapPersistable)item;
					Map data = persistable.toMap();
					Set dataKeys = data.keySet();
					sb.append(Base64Codec.encodeToString(persistable.getClass().getName().getBytes())).append(this.classSeparator);
					int pairs = 0;
					for (Iterator j = dataKeys.iterator(); j.hasNext();)
					{
						String key = (String)j.next();
						// The counter puts a comma only between pairs; for example, two pairs give
						// 'k1:v1,k2:v2'.
						if (pairs > 0)
							sb.append(this.entrySeparator);
						String value = (String)data.get(key);
						sb.append(Base64Codec.encodeToString(key.getBytes())).append(this.pairSeparator);
						if (null != value)
							sb.append(Base64Codec.encodeToString(value.getBytes()));
						pairs++;
					}
					fos.write(sb.toString().getBytes());
					fos.write(System.getProperty("line.separator").getBytes());
				}
				sb.delete(0, sb.length());
			}
			fos.flush();
		}
		catch (IOException e)
		{
			if (backupFile != null && writeFile != null)
			{
				// restore from the backup, in place of a store file that was partly written
				if (backupFile.exists() && (!writeFile.exists() || writeFile.delete()))
					backupFile.renameTo(writeFile);
			}
			throw e;
		}
		finally
		{
		  if (fos != null){
			  fos.close();
		  }

		  // After a successful write the backup is deleted; after a restore it no longer exists
		  // under the backup name.
		  if (backupFile != null && backupFile.exists())
			  backupFile.delete();
		}
	}

	public abstract File getDirectory(Context context);
}
