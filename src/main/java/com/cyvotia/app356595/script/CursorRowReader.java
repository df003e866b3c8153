/*
 * Adapts an Android Cursor to RowReader, moving to the next row after every read so that each call
 * consumes one row.
 */
package com.cyvotia.app356595.script;

import android.database.Cursor;

public final class CursorRowReader extends RowReader{

	private Cursor cursor;
	private boolean rowAvailable=false;
	public CursorRowReader(Cursor cursor)
	{
		this.cursor = cursor;
		rowAvailable=cursor.moveToFirst();
	}
	
	@Override
	public final boolean hasRow()
	{
		return rowAvailable;
	}
	
	@Override
	public final boolean readBoolean()
	{
		// Reads the second column, index 1; only a stored 1 counts as true.
		boolean returnValue=cursor.getInt(1)==1;
		rowAvailable=cursor.moveToNext();
		return returnValue;
	}
	
	@Override
	public final long readLong()
	{
		long returnValue= cursor.getLong(1);
		rowAvailable=cursor.moveToNext();
		return returnValue;
	}
	
	@Override
	public final boolean hasColumn(String col)
	{
		return cursor.getColumnIndex(col)>=0;
	}
	
	@Override
	public final void close()
	{
		cursor.close();
		
	}
	
}
