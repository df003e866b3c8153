// Stand-in for Millennial Media's MMAdView (an ad service's SDK, not available): a plain placeholder
// view; callForAd() shows an "Ad" label on a solid background. Nothing is fetched.
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {
    private final String apid;
    private final String adType;
    private final boolean testMode;
    private final Hashtable<String, String> metadata;

    public MMAdView(Activity context, String apid, String adType, int refreshInterval,
                    boolean testMode, Hashtable<String, String> metadata) {
        super(context);
        this.apid = apid;
        this.adType = adType;
        this.testMode = testMode;
        this.metadata = metadata;
    }

    /** Shows the placeholder (once); the refresh interval is ignored. */
    public void callForAd() {
        if (getChildCount() == 0) {
            setBackgroundColor(Color.rgb(40, 40, 40));
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public String getApid() {
        return apid;
    }

    public String getAdType() {
        return adType;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public Hashtable<String, String> getMetadata() {
        return metadata;
    }
}
