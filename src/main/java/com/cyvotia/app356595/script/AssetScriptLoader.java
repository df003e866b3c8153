/*
 * Loads a statement script from a named app asset, parses it and runs it through executeAll,
 * returning how many statements ran without an exception.
 */
package com.cyvotia.app356595.script;

import android.content.Context;

import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.log.WrappedAppException;

import java.io.IOException;
import java.io.InputStream;

public abstract class AssetScriptLoader extends ScriptRunner {

	
	private String assetName;
	
	public AssetScriptLoader(String assetName)
	{
		this.assetName=assetName;
	}
	
	public final int executeFromAssets(Context context) throws WrappedAppException
	{
		StatementLoader loader = null;
		InputStream is=null;
		try
		{
		is= context.getAssets().open(assetName);
		loader = StatementLoader.parse(is);
		}
		catch(Exception e)
		{
			throw new WrappedAppException(e);
		}
		finally
		{
			// A failure to close is only reported, so it neither hides a parse exception nor stops
			// the parsed statements from running.
			try
			{
				if(is!=null)
				is.close();
			}
			catch(IOException e)
			{
				ErrorReporter.report(e);
			}
			
		}
		
		return loader !=null ? executeAll(loader.getStatements()) : -1;
	}
}
