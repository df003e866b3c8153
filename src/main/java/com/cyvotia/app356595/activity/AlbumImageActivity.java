/*
 * Shows one album image full screen with its caption. It reads the "url" and "caption" extras and
 * builds an AlbumImagePresenter over the flipper, image and caption views. It then starts an
 * asynchronous load of the url through the shared image cache, with a callback bound to this
 * activity. Handler messages with what 10002 are forwarded to the presenter, and on destroy the
 * cached drawable is recycled.
 */
package com.cyvotia.app356595.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.gallery.callback.ImageLoadCallback;
import com.cyvotia.app356595.gallery.image.AlbumImagePresenter;
import com.cyvotia.app356595.session2.TrackerModule;

public class AlbumImageActivity extends BaseActivity {
    private AlbumImagePresenter imagePresenter;
    private ImageLoadCallback imageCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.album_image_view);

        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
        ImageView image = (ImageView) findViewById(R.id.album_image);
        TextView caption = (TextView) findViewById(R.id.album_caption);

        // The flipper starts on its first child each time the screen is created.
        flipper.setDisplayedChild(0);

        // Both extras are read from getExtras(), so launching without any extras throws a
        // NullPointerException here.
        String url = getIntent().getExtras().getString("url");
        String captionText = getIntent().getExtras().getString("caption");

        if (imagePresenter != null) {
            TrackerModule.getLogger().debug("Disposing image");
            AlbumImagePresenter.recycleCachedDrawable();
        }

        // The presenter is assigned before the load starts, so handleMessage, which dereferences
        // it without a null check, can use it for any message that follows.
        imagePresenter = new AlbumImagePresenter(flipper, image, caption, url, captionText);

        imageCallback = new ImageLoadCallback(this);
        AppContext.getInstance().getImageModule().getImageCache().load(url, imageCallback);
    }

    @Override
    protected final void handleMessage(Message msg) {
        if (msg.what == 10002) {
            imagePresenter.handleMessage(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        if (imagePresenter != null) {
            TrackerModule.getLogger().debug("Disposing image");
            // recycleCachedDrawable is static, so it works on state shared by the class rather
            // than on this activity's presenter.
            AlbumImagePresenter.recycleCachedDrawable();
        }
        super.onDestroy();
    }
}
