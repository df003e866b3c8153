// Stand-in for Millennial Media's MMAdView (an ad service's SDK, not available): a plain placeholder
// view that ignores the ad unit's settings; callForAd() shows an "Ad" label on a solid background.
// Nothing is fetched.
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {
    public MMAdView(Activity context, String apid, String adType, int refreshInterval,
                    boolean testMode, Hashtable<String, String> metadata) {
        super(context);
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
}
