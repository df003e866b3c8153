/*
 * Screen with one tab that embeds the PhoneGap activity group, plus a title label, an optional ad
 * strip and a section list. onCreate passes the incoming extras to the tab, starts an ad load
 * whose callback places the ad in the marker layout, and wires the section list so a tap finishes
 * this screen with the position as its result. onDestroy detaches and releases the ad view.
 */
package com.cyvotia.app356595.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.section.SectionListHelper;

public class PhoneGapTabActivity extends TabActivity {
	
	View adView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);
        // A zero style gives this window no animations.
        this.getWindow().setWindowAnimations(0);

        Bundle bundle = getIntent().getExtras();
        // When the extras carry a section name it becomes the label text, and otherwise the
        // layout's own text stays.
        String name = bundle.getString("section");
        if (name != null) {
        	((TextView) this.findViewById(R.id.slider_text)).setText(name);
        }
        
        TabHost tabHost = getTabHost();
        
        Intent phoneGapIntent = new Intent().setClass(this, PhoneGapActivityGroup.class);
    	// The tab's activity gets the same extras as this screen, and the group passes them on
    	// again.
    	phoneGapIntent.putExtras(this.getIntent().getExtras());        
        tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup")
                .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
                .setContent(phoneGapIntent));
        
        // Only one tab exists, so index 0 selects it.
        tabHost.setCurrentTab(0);

		LinearLayout adMarker =  (LinearLayout) this.findViewById(R.id.ad_marker);       		
		// adView stays null when ads are off; onDestroy and the click listener check for that.
		if (AppContext.getInstance().getAdModule().isAdsEnabled()) {
			this.adView = AppContext.getInstance().getAdModule().createAdView(this);
			AdInserter adInserter = new AdInserter(this.adView, adMarker);
    		AppContext.getInstance().getAdModule().loadAd(this.adView, adInserter);
		}    		
        
    	// The listener gets the same ad view, possibly null, so a section tap can reload the ad.
    	SectionListHelper.setupSectionList(this, new FinishingSectionClickListener(this, this.adView));
    }
    
	@Override
	protected void onDestroy() {
		if( this.adView != null ) {
			// Only a loaded ad has a parent, and only the custom ad is a web view.
			if (this.adView.getParent() != null) {
				((ViewGroup)this.adView.getParent()).removeView(this.adView);
			}
			if (this.adView instanceof WebView) {
				((WebView)this.adView).destroy();
			}
			// Cleared so the view is not kept after the screen is gone, and a second pass skips
			// this block.
			this.adView = null;
		}
		super.onDestroy();
	}
	
    @Override
    public void onBackPressed() {
    	// Closes without the transition animation that default back handling would show.
    	this.finish();
    	overridePendingTransition(0,0);
    }
}
