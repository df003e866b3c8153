/*
 * Chooses an ad view factory by the configured ad type and uses it to build and wire ad views.
 * onStart registers three providers under fixed keys and works out whether ads are enabled. loadAd
 * and createAdView look up the provider for the current ad type on every call, so they follow the
 * app config as it stands at that moment.
 */
package com.cyvotia.app356595.session2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.adview.AdViewFactory;
import com.cyvotia.app356595.adview.LoadListener;
import com.cyvotia.app356595.e.image.ImageAdProvider;
import com.cyvotia.app356595.e.millennial.MillennialAdProvider;
import com.cyvotia.app356595.adview.webview.WebViewFactory;
import com.cyvotia.app356595.util.NetworkUtils;
import com.cyvotia.app356595.util.Strings;

import java.util.Map;
import java.util.TreeMap;

public final class AdsComponent extends BaseComponent {
	private final Map<String, AdViewFactory> adProviders = new TreeMap<String, AdViewFactory>();
	
	private boolean adsEnabled = true; // True by default
	
	@Override
	protected boolean onStart(Context context) {
		adProviders.put("debug", new ImageAdProvider());
		adProviders.put("millennial", new MillennialAdProvider());
		adProviders.put("custom", new WebViewFactory());
		// Ads count as enabled only when the ads.enabled property is true, an ad type is
		// configured, and the device is online at start time; the flag is not rechecked
		// afterwards.
		adsEnabled = AppContext.getInstance().getConfigModule().getProperties().getBoolean("ads.enabled") && !Strings.isBlankOrNull(AppContext.getInstance().getConfigModule().getAppConfig().getAdType()) && NetworkUtils.isOnline(context);
		return true;
	}

	private final AdViewFactory getProvider(String providerName) {
		return adProviders.get(providerName);
	}

	public void loadAd(View actualView, LoadListener callback) {
		AdViewFactory provider = getProvider(AppContext.getInstance().getConfigModule().getAppConfig().getAdType());
		if(provider != null) {
			provider.setListener(actualView, callback);
		}
	}
	
	public View createAdView(Activity activity) {
		AdViewFactory provider = getProvider(AppContext.getInstance().getConfigModule().getAppConfig().getAdType());
		if (provider != null) {
			return provider.createView(activity);
		} else {
			// An ad type with no registered provider gets an empty placeholder view instead of
			// null.
			return new View(activity);
		}
	}
	
	public boolean isAdsEnabled() {
		return adsEnabled;
	}
}
