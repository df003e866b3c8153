package com.cyvotia.app356595.logger;

import android.util.Log;

public final class AndroidLogger extends AbstractLogger {
	
	// levels: 1 debug, 2 info, 3 warn, 4 error
	private int level = 1;	

	@Override
	public final boolean isDebugEnabled() {
		// Debug is the lowest level, so it is on only at level 1, the starting value and the one
		// resetLevel restores.
		return level <= 1;
	}

	@Override
	public final void debug( String message ) {
		if( level <= 1 ) {
			Log.d("MobileKit", message );
		}
	}
	
	@Override
	public final void error( String message ) {
		// Error is the highest level, so it prints at every level from 1 to 4.
		if( level <= 4 ) {
			Log.e("MobileKit", message );
		}
	}
	
	@Override
	public final void errorWithThrowable( String message, Throwable throwable ) {
		if( level <= 4 ) {
			Log.e("MobileKit", message, throwable );
		}
	}
	
	@Override
	public final void info( String message ) {
		if( level <= 2 ) {
			Log.i("MobileKit", message );
		}
	}
	
	@Override
	public final void warn( String message ) {
		if( level <= 3 ) {
			Log.w("MobileKit", message );
		}
	}
	
	@Override
	public final void warnWithThrowable( String message, Throwable throwable ) {
		if( level <= 3 ) {
			Log.w("MobileKit", message, throwable );
		}
	}
	
	/**
	 * Back to level 1, the most verbose setting, where debug, info, warn and error messages all
	 * print.
	 */
	public final void resetLevel() {
		level = 1;
	}
}
