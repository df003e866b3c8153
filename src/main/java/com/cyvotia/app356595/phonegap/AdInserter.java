/*
 * Load callback that puts an ad view into its container layout and makes the container visible
 * once the ad has loaded.
 */
package com.cyvotia.app356595.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app356595.adview.LoadListener;

public final class AdInserter implements LoadListener{
	private View adView;
	private LinearLayout layout;
	
	public AdInserter(View adView, LinearLayout layout){
		this.adView = adView;
		this.layout = layout;
	}
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app356595.adview.LoadListener#onLoaded()
	 */
	@Override
	public final void onLoaded(){
		// Android throws if the view already has a parent, so this must run at most once per view.
		this.layout.addView(adView);
		this.layout.setVisibility(View.VISIBLE);
	}
}
