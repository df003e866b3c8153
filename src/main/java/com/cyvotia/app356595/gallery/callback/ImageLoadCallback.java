/*
 * Result callback that reports load errors and turns each progress notification into message code
 * 10002 on the activity's handler; success and value results are ignored.
 */
package com.cyvotia.app356595.gallery.callback;

import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.log.ErrorReporter;

public final class ImageLoadCallback implements ResultCallback {

	private BaseActivity activity;
	
	public ImageLoadCallback( BaseActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess( Object result, Integer requestId ) {
		
	}
	
	@Override
	public final void onValue( String value ) {
		
	}
	
	@Override
	public final void onError( Exception ex, Integer requestId ) {
		ErrorReporter.report(ex);
	}
	
	/**
	 * There is no type or null check, so the activity given to the constructor must be non-null or
	 * progress throws.
	 */
	@Override
	public final void onProgress( Object result, Integer requestId ) {
		// hand over to the activity's handler
		activity.getHandler().sendEmptyMessage( 10002 );
	}
}
