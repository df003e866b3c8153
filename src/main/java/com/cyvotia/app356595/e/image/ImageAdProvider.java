/*
 * Shows a bundled banner drawable as an ad, with no network request. createView returns an
 * ImageView holding that image, and setListener reports it as loaded at once.
 */
package com.cyvotia.app356595.e.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app356595.R;
import com.cyvotia.app356595.adview.AdViewFactory;
import com.cyvotia.app356595.adview.LoadListener;

public final class ImageAdProvider implements AdViewFactory {
    @Override
    public final View createView(Activity activity) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.banner);
        return imageView;
    }

    @Override
    public final void setListener(View view, LoadListener listener) {
        // The view is not looked at; a non-null listener is told the ad loaded straight away.
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
