/*
 * Handles a tap in the section list by closing the sliding drawer if the screen has one, reloading
 * the ad when an ad view was given, then looking up the tapped module by position and passing it
 * to onSectionSelected. By default that prepares a section change and opens the module's url
 * through the navigation module, in the view chosen for the module's type. Subclasses override
 * onSectionSelected to act differently.
 */
package com.cyvotia.app356595.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.config.ModuleInfo;
import com.cyvotia.app356595.session2.ViewFlipperComponent;

import java.util.ArrayList;
import java.util.List;

public class SectionClickHandler implements AdapterView.OnItemClickListener {

	protected Activity activity;
	private List sections;
	private View adView;
	
	public SectionClickHandler(Activity activity, View adView) {
		this.activity = activity;
		this.sections = new ArrayList(AppContext.getInstance().getConfigModule().getAppConfig().getModules().values());
		this.adView = adView;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
    	SlidingDrawer sectionList = (SlidingDrawer) this.activity.findViewById(R.id.slider);
    	if (sectionList != null) {
    		sectionList.close();
    	}
    	
    	if (this.adView != null) {
    		// Reloads into the ad view already in place with no listener, unlike the first load,
    		// which passed an AdInserter to add the view.
    		AppContext.getInstance().getAdModule().loadAd(this.adView, null);
    	}
    	
    	ModuleInfo module = (ModuleInfo)sections.get(position);
    	onSectionSelected(module, position);
	}
	
	protected void onSectionSelected(ModuleInfo module, int position) {
		AppContext.getInstance().prepareSectionChange();
		
		int viewId = ViewFlipperComponent.resolveViewId(module.getType());

		// The cast needs the host activity to be a BaseActivity, so other hosts override this
		// method, as FinishingSectionClickListener does.
		BaseActivity baseActivity = (BaseActivity) this.activity;
		AppContext.getInstance().getNavigationModule().openRoute(baseActivity, module.getUrl(), module.getName(), viewId);
	}

}
