package com.cyvotia.app356595.cache.store;

import java.util.Map;

/**
 * Allows map based data save/loading.
 */
public interface MapPersistable 
{
	public void fromMap( Map data );
	public Map toMap( );
}
