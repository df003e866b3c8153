package com.cyvotia.app356595.adview;

import android.app.Activity;
import android.view.View;

/**
 * Creates an ad view in two steps: first the view, then its listener and content.
 *
 */
public interface AdViewFactory {
	/**
	 * @param context activity the view is created in
	 */
	public View createView(Activity context);
	
	/**
	 * @param adView view returned by createView
	 * @param listener notified when the ad has loaded
	 */
	public void setListener(View adView, LoadListener listener);
}
