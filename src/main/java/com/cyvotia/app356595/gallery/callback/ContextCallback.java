/*
 * Result callback for gallery loads that ignores successes and values, reports errors, and on
 * progress posts message code 10005 to the hosting activity's handler when the given context is a
 * BaseActivity.
 */
package com.cyvotia.app356595.gallery.callback;

import android.content.Context;

import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.log.ErrorReporter;

public final class ContextCallback implements ResultCallback {

	private Context context;
	
	public ContextCallback( Context context ) {
		this.context = context;
	}
	
	@Override
	public final void onSuccess( Object result, Integer requestId ) {
		//do nothing
	}
	
	@Override
	public final void onValue( String value ) {
		
	}
	
	@Override
	public final void onError( Exception ex, Integer requestId ) {
		ErrorReporter.report(ex);
	}
	
	/**
	 * With any other Context, such as an application context, progress does nothing.
	 */
	@Override
	public final void onProgress( Object result, Integer requestId ) {
		// hand over to the activity's handler
		if( context instanceof BaseActivity ) {
			((BaseActivity)context).getHandler().sendEmptyMessage( 10005 );
		}
	}
}
