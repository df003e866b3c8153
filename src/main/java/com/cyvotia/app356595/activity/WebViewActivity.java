package com.cyvotia.app356595.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.feed.components.Entity;
import com.cyvotia.app356595.media.audio.AudioPlayer;
import com.cyvotia.app356595.url.LinkWebViewClient;

/**
 * Shows the page of the entry named by the "url" (feed) and "entry_url" extras, with an audio bar
 * for the entry's audio; the page's links go to the audio bar, the video player, the map or
 * another app.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * There is one player per screen: it is set up in onCreate and closed in onDestroy.
     */
    final AudioPlayer audioPlayer = new AudioPlayer();
    Entity entry;
    SeekBar audioProgress;
    /**
     * Volatile, so a write from one thread is seen by reads on another.
     */
    volatile boolean seeking = false;
    /**
     * Set by showAudioPlayer and cleared by hideAudioPlayer.
     */
    boolean audioShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry_view);

        // The intent must carry both extras: "url" names the feed, and "entry_url" names the entry
        // in it.
        String url = getIntent().getExtras().getString("url");
        String entryUrl = getIntent().getExtras().getString("entry_url");
        entry = AppContext.getInstance().getFeedModule().getFeedService().getEntry(url, entryUrl);

        WebView web = (WebView) findViewById(R.id.entry_web);
        // The four listeners handle audio, video, map and any other link, in that order.
        web.setWebViewClient(new LinkWebViewClient(new WebAudioListener(this), new WebVideoListener(this),
                new WebMapListener(this), new WebLinkListener(this)));
        // A link loads the remote page; without one, the entry's stored HTML content is shown.
        if (entry.getLink() != null) {
            web.loadUrl(entry.getLink());
        } else {
            web.loadData(entry.getContent(), "text/html", "utf-8");
        }

        ImageView play = (ImageView) findViewById(R.id.audiobar_play);
        ImageView pause = (ImageView) findViewById(R.id.audiobar_pause);
        audioProgress = (SeekBar) findViewById(R.id.audiobar_progress);
        play.setOnClickListener(new WebPlayClickListener(this));
        pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pausing leaves the bar up.
                audioPlayer.pause();
            }

        });
        findViewById(R.id.audiobar_stop).setOnClickListener(new WebStopClickListener(this));
        audioProgress.setOnSeekBarChangeListener(new WebSeekBarListener(this));

        // The controls listener swaps the spinner, play and pause icons as playback changes.
        audioPlayer.init(this, url, entry.getTitle(), entryUrl, entry.getPlayableAudioUrl(),
                new WebAudioControlsListener(this, (ProgressBar) findViewById(R.id.audiobar_spinner), play, pause));
    }

    /**
     * 10001 carries the play position, 10002 the buffered part, both as "progress" on the bar.
     */
    @Override
    protected void handleMessage(Message msg) {
        // Both messages put their value under "progress"; other message codes are ignored.
        int progress = msg.getData().getInt("progress");
        if (msg.what == 10001) {
            audioProgress.setProgress(progress);
        } else if (msg.what == 10002) {
            audioProgress.setSecondaryProgress(progress);
        }
    }

    /**
     * Shows the audio bar.
     */
    static void showAudioPlayer(WebViewActivity activity) {
        activity.audioShown = true;
        activity.findViewById(R.id.audio_player).setVisibility(View.VISIBLE);
    }

    /**
     * Stops the audio and hides the bar.
     */
    final void hideAudioPlayer() {
        // Pauses before hiding, so no audio plays behind a hidden bar.
        audioPlayer.pause();
        audioShown = false;
        findViewById(R.id.audio_player).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The service keeps running only while it plays.
        audioPlayer.close();
        super.onDestroy();
    }
}
