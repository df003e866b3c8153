/*
 * Shows a loading screen while a feed is fetched, then passes the launch on to WebViewActivity.
 * All incoming extras are copied into the WebViewActivity intent, and the feed at the "url" extra
 * is loaded with a FeedLaunchCallback that holds that intent. Any failure is reported, a fresh
 * audio player is bound, released and unbound, and the activity finishes.
 */
package com.cyvotia.app356595.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.media.audio.AudioPlayer;

public class FeedLaunchActivity extends com.cyvotia.app356595.activity.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.loading_screen);
            // An animation resource of 0 turns off window animations for this screen.
            getWindow().setWindowAnimations(0);


            AppContext.getInstance().onActivityCreated(this);
            AppContext.getInstance().getSessionModule().onActivityCreated(this);

            final Intent intent = new Intent(this, WebViewActivity.class);
            // Every extra is copied, so WebViewActivity receives the same keys this activity was
            // started with.
            intent.putExtras(getIntent().getExtras());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            String entryUrl = getIntent().getExtras().getString("id");
            // "id" fills in "entry_url" only when "entry_url" is absent; for example, extras {id:
            // "7"} give entry_url "7", while an existing entry_url is kept.
            if (getIntent().getExtras().getString("entry_url") == null && entryUrl != null) {
                intent.putExtra("entry_url", entryUrl);
            }

            String url = getIntent().getExtras().getString("url");
            // The intent is not started here; it is passed to the callback together with the feed
            // request.
            final FeedLaunchCallback callback = new FeedLaunchCallback(this, intent);

            AppContext.getInstance().getFeedModule().getFeedService().loadFeed(url, callback);
        } catch (Exception e) {
            ErrorReporter.report(e);

            // Binds, releases and unbinds a fresh audio player after a failed launch.
            try {
                AudioPlayer audioPlayer = new AudioPlayer();
                audioPlayer.bindToService();
                audioPlayer.release();
                audioPlayer.unbindFromService();
            } catch (Exception ee) {
                ErrorReporter.report(ee);
            }
            // finish runs after both reports, so a failed launch never leaves the loading screen
            // on show.
            finish();
        }
    }
}
