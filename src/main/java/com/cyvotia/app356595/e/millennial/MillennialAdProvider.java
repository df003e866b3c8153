/*
 * Builds a Millennial Media MMAdView from app settings. The ad type and raw height come from
 * properties with defaults, and the ad tag comes from the app config. createView gathers these
 * into MillennialAdParams and reads them back out as the view's constructor arguments. setListener
 * then asks the view for an ad and tells the listener it loaded.
 */
package com.cyvotia.app356595.e.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.adview.AdViewFactory;
import com.cyvotia.app356595.adview.LoadListener;
import com.cyvotia.app356595.config.AppProperties;
import com.cyvotia.app356595.util.DisplayUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdViewFactory {
    @Override
    public final View createView(Activity activity) {
        MillennialAdParams adParams = new MillennialAdParams();
        AppProperties props = AppContext.getInstance().getConfigModule().getProperties();
        String adType = props.getProperty("ads.millennial.type", "MMBannerAdTop");
        // Read in dp and changed to pixels by dpToPx before it goes into the metadata.
        int heightDp = props.getInt("ads.raw.height", 53);
        adParams.setApId(AppContext.getInstance().getConfigModule().getAppConfig().getAdTag());
        adParams.setAdType(adType);
        adParams.enableFixedSize();

        Hashtable metadata = new Hashtable();
        // The width is the screen's in pixels and the height goes through dpToPx; both are passed
        // to the ad view as strings in the metadata table.
        metadata.put("width", String.valueOf(AppContext.getInstance().getDisplay().getDisplayMetrics().widthPixels));
        metadata.put("height", String.valueOf(DisplayUtils.dpToPx(heightDp)));

        adParams.setMetadata(metadata);

        return new MMAdView(activity, adParams.getApId(), adParams.getAdType(), adParams.getRefreshInterval(), adParams.isFixedSize(), adParams.getMetadata());
    }

    /**
     * The view is cast to MMAdView, so it must be one made by createView; any other view type
     * throws a ClassCastException.
     */
    @Override 
    public final void setListener(View view, LoadListener listener) {
        ((MMAdView)view).callForAd();
        // onLoaded fires as soon as callForAd returns, whatever the ad request's outcome.
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
