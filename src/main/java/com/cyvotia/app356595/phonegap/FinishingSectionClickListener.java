/*
 * Section click handler for a screen that returns the choice instead of navigating: the list
 * position becomes the activity result and the screen closes.
 */
package com.cyvotia.app356595.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app356595.config.ModuleInfo;
import com.cyvotia.app356595.section.SectionClickHandler;

public final class FinishingSectionClickListener extends SectionClickHandler {

	public FinishingSectionClickListener(Activity activity, View adView){
		super(activity, adView);
	}
	
	/** (non-Javadoc)
	 * @see com.cyvotia.app356595.section.SectionClickHandler#onSectionSelected(ModuleInfo, int)
	 */
	@Override
	protected final void onSectionSelected(ModuleInfo module, int position) {
		this.activity.setResult(position);
		this.activity.finish();
    	// Zero for both animations shows no transition, and it must follow finish to apply to this
    	// close.
    	this.activity.overridePendingTransition(0, 0);
	}
}
