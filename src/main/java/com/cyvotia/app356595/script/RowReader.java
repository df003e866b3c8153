/*
 * Row access to a query result, used by ScriptRunner's dependency checks, which close it
 * afterward.
 */
package com.cyvotia.app356595.script;

public abstract class RowReader {

	public abstract boolean hasRow();
	public abstract boolean readBoolean();
	public abstract long readLong();
	public abstract boolean hasColumn(String colName);
	public abstract void close();
	
	
}
