package com.cyvotia.app356595.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app356595.adview.LoadListener;

/**
 * Load callback that places the activity's ad view into the marker layout and shows it.
 */
final class AdInserter implements LoadListener{
	private PhoneGapTabActivity activity;
	private LinearLayout layout;
	
	AdInserter(PhoneGapTabActivity activity, LinearLayout layout){
		this.activity = activity;
		this.layout = layout;
	}
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app356595.adview.LoadListener#onLoaded()
	 */
	@Override
	public final void onLoaded(){
		// Reads activity.webView at load time, so it uses whatever view that field then holds.
		this.layout.addView(activity.webView);
		this.layout.setVisibility(View.VISIBLE);
	}
}
