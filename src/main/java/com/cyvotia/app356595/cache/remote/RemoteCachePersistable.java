/*
 * Cache item whose data comes from a URL: the URL is the cache key and, once hashed, the local
 * file name. loadData runs the subclass's checkCache first. It calls the subclass's fetchRemote
 * only when that check fails or returns the expiry code, and only while connected. The last result
 * and the provider load time persist through toMap and fromMap. The attempt count does not, so it
 * restarts at zero after a reload from disk.
 */
package com.cyvotia.app356595.cache.remote;

import android.content.Context;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.cache.load.Loadable;
import com.cyvotia.app356595.cache.store.AndroidCachePersistable;
import com.cyvotia.app356595.i.DataSource;
import com.cyvotia.app356595.session2.ConnectionState;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.util.Md5Hash;

import java.util.HashMap;
import java.util.Map;

/**
 * Cached item backed by a remote data provider.  The locally cached file is used unless
 * the cache check reports an error or an expired file, in which case the provider is called
 * while the device is connected.
 */
abstract public class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, DataSource {
	protected String url;
	/**
	 * Starts at RESULT_NEW until loadData runs or fromMap restores it.
	 */
	private int result = ResultCodes.RESULT_NEW;
	private int attempts = 0;
	private long lastLoadTime = -1;

	@Override
	public final Comparable getKey()
	{
		return this.url;
	}

	@Override
	public final String getUrl()
	{
		return this.url;
	}

	public final void setUrl(String url)
	{
		this.url = url;
	}

	@Override
	public final int getResult()
	{
		return this.result;
	}

	@Override
	public final void setResult(int result)
	{
		this.result = result;
		// A success starts the count of failed attempts again.
		if ((result & 0x11000000) == ResultCodes.SUCCESS)
		{
			attempts = 0;
		}
	}

	@Override
	public final String getFileName(){
		// url must be set before AndroidCachePersistable.getFile first runs, because getFile
		// builds the file once and keeps it.
		return Md5Hash.hash(url);
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public final void fromMap(Map data) {
		// Every key here comes from toMap; a missing result or time value makes the parse throw
		// NumberFormatException.
		this.result = Integer.parseInt( (String)data.get( "result" ) );
		this.lastLoadTime = Long.parseLong( (String)data.get( "lastTimeLoadedFromProvider" ) );
		url = (String)data.get( "url" );
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public final Map toMap() {
		HashMap map = new HashMap();
		map.put("result", String.valueOf(result));
		map.put("url", url);
		// Stays -1 until a provider load succeeds.
		map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
		return map;
	}

	@Override
	public final int loadData(Context context, ResultCallback callback) {
		int result = checkCache(context);
		// error bit set: load from the provider
		if ( (result & 0x11000000) == ResultCodes.FAIL) {
			result = fetchFromProvider(context,callback);
			if ( (result & 0x11000000) == ResultCodes.SUCCESS) {
				lastLoadTime = System.currentTimeMillis();
			}
		} else if(0x100 == result) {
			TrackerModule.getLogger().warn( url + " has expired, force load from provider..." );
			int providerResult = fetchFromProvider(context, callback);
			if ((providerResult & 0x11000000) == ResultCodes.SUCCESS) {
				this.lastLoadTime = System.currentTimeMillis();
				result = providerResult;
			}
		}
		return result;
	}

	private final int fetchFromProvider(Context context,ResultCallback callback) {
		if( AppContext.getInstance().getConnectivityModule().getState().equals(ConnectionState.CONNECTED) ) {
			return this.fetchRemote(context,callback);
		} else {
			// no connection
			return ResultCodes.RESULT_FAIL_NO_CONNECTION;
		}
	}

	protected abstract int fetchRemote(Context context,ResultCallback callback);
	abstract protected int checkCache(Context context);

	@Override
	public final boolean load(Context context) {
		// Always reports true without reading a file, so needsRefresh in AndroidCachePersistable
		// returns true for these items.
		return true;
	}

	@Override
	public final int getAttempts()
	{
		return attempts;
	}

	@Override
	public final void incrementAttempts()
	{
		++attempts;
	}
}
