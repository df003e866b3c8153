/*
 * Load callback that reports errors to ErrorReporter and, on progress, posts empty message 10004
 * to a BaseActivity's handler; success and value events are ignored.
 */
package com.cyvotia.app356595.image.a;

import android.content.Context;

import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.log.ErrorReporter;

public final class LoadCallback implements ResultCallback {

	private Context context;

	@Override
	public final void onError(Exception e, Integer status) {
		ErrorReporter.report(e);
	}

	@Override
	public final void onProgress(Object valueSoFar, Integer status) {
		// Progress messages go out only when the context is a BaseActivity; any other context gets
		// nothing.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).getHandler().sendEmptyMessage(
					10004);
		}
	}

	@Override
	public final void onSuccess(Object result, Integer status) {
	}

	@Override
	public final void onValue(String value) {
		// do nothing
	}

	public LoadCallback(Context context) {
		this.context = context;
	}

}
