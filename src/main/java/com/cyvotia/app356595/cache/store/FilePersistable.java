/*
 * Writes an item's toMap entries to a stream supplied by the subclass, one line per entry as
 * Base64 key, ':', Base64 value. load reads such lines back into a map and hands it to fromMap.
 */
package com.cyvotia.app356595.cache.store;

import android.content.Context;

import com.cyvotia.app356595.util.Base64Codec;
import com.cyvotia.app356595.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Saves a persistable map to a file with Base64-encoded keys and values.
 * 
 */
abstract public class FilePersistable extends AbstractPersistable {

	abstract protected OutputStream openOutputStream(Context context) throws FileNotFoundException;

	abstract protected InputStream openInputStream(Context context) throws FileNotFoundException;
	
	@SuppressWarnings("unchecked")
	public boolean load(Context context) throws IOException  {
		InputStream is = null;
		try {
			Map map;
			is = openInputStream(context);
			if( is == null )
			{
				// Only a subclass that returns a null stream gets false; a missing file in a
				// FileInputStream-based subclass throws FileNotFoundException instead.
				return false;
			}
			map = new HashMap();
			String[] lines = StreamUtils.readLines( is );
			for( String line: lines ){
				String[] data = line.split(":");
				map.put(Base64Codec.decodeToString(data[0]), Base64Codec.decodeToString(data[1]));
			}
			fromMap( map );
		} finally {
			if( is != null ) {
				is.close();
			}
		}
		return true;
	}

	public boolean save(Context context) throws IOException {
		OutputStream fos = null;
		try {
			fos = openOutputStream(context);
			Map<String, String> map = toMap();
			for (String key : map.keySet()) {
				String value = map.get(key);
				// Null values are skipped, so fromMap later sees the key as absent.
				if(null != value){
					fos.write(Base64Codec.encodeBytes(key.getBytes()));
					fos.write(":".getBytes());
					fos.write(Base64Codec.encodeBytes(value.getBytes()));
					fos.write("\n".getBytes());
				}
			}
			fos.flush();
		} finally {
			if( fos != null ) {
				fos.close();
			}
		}
		// Failures surface as exceptions, so a normal return is always true.
		return true;
	}
}
