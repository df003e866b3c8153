/*
 * Plays the video at the "url" extra full screen in landscape, behind fading control overlays. An
 * AudioPlayer with a VideoAudioListener is set up for this screen, and the video view's prepared,
 * error, completion and touch events, plus the seek bar and buttons, go to helper listeners that
 * call back into this activity. A daemon Timer hides the controls 5000 ms after the last
 * scheduleHide; each new schedule cancels the pending task. onDestroy stops the progress poller,
 * cancels the timer, stops playback and unbinds the audio player.
 */
package com.cyvotia.app356595.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.media.audio.AudioPlayer;
import com.cyvotia.app356595.media.video.PositionAndBufferPoller;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {

    VideoView videoView;
    PositionAndBufferPoller progressPoller;
    AudioPlayer audioPlayer;
    /**
     * The "#0" pattern prints no fractional digits; for example, 42.7 formats as "43".
     */
    final NumberFormat percentFormat = new DecimalFormat("#0");
    boolean controlsVisible = true;
    /**
     * A daemon timer thread does not keep the process alive; once onDestroy cancels it, any later
     * schedule call throws IllegalStateException.
     */
    private final Timer hideTimer = new Timer(true);
    private final int hideDelayMs = 5000;
    boolean videoStarted = false;
    /**
     * Read from the "video.buffer.percent" property in onCreate.
     */
    float bufferPercent = 0;
    ImageButton playButton = null;
    private HideControlsTask hideTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.videoview);

        // audio player bound for the lifetime of this screen
        audioPlayer = new AudioPlayer();
        final VideoAudioListener listener = new VideoAudioListener(this);
        audioPlayer.init(this, null, null, null, null, listener);

        bufferPercent = AppContext.getInstance().getConfigModule().getProperties().getFloat("video.buffer.percent");

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        SeekBar progress = (SeekBar) findViewById(R.id.video_progress);
        ImageButton playpause = (ImageButton) findViewById(R.id.btn_video_play);
        playButton = playpause;
        Button back = (Button) findViewById(R.id.btn_video_back);

        Uri url = Uri.parse(getIntent().getExtras().getString("url"));

        // The dialog is indeterminate and cancelable, and cancelling it finishes the activity.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Loading...", true, true);

        progressDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }

        });

        videoView = (VideoView) findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);
        videoView.setOnErrorListener(new VideoErrorListener(this, progressDialog));
        playpause.setOnClickListener(new PlayPauseClickListener(this));
        back.setOnClickListener(new BackPressClickListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this, progress, progressDialog));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));

        // The URI is set after every listener is attached, so the prepared and error events reach
        // them.
        videoView.setVideoURI(url);

        progress.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
    }

    @Override
    protected void onDestroy() {
        // Null when polling was never started.
        if (progressPoller != null) {
            progressPoller.stopPolling();
        }
        hideTimer.cancel();

        if (videoView != null) {
            videoView.stopPlayback();
        }

        if (audioPlayer != null) {
            audioPlayer.unbindFromService();
        }

        videoStarted = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.pause();
            // The icon is reset to play because playback is paused whenever the screen leaves the
            // foreground.
            playButton.setImageResource(R.drawable.play_icon);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Should show controls every time we resume...
        showControls();
        // Each resume shows the controls and starts a fresh 5000 ms countdown to hide them again.
        scheduleHide();
        super.onResume();
    }

    // Enough is buffered: the video counts as started.
    static void onBufferReady(VideoViewActivityNew activity) {
        activity.videoStarted = true;
    }

    // The hide timer has run out.
    static void onHideTimeout(VideoViewActivityNew activity) {
        activity.hideControls();
    }

    final void cancelHide() {
        // Only the current task is cancelled; the timer itself stays usable.
        if (hideTask != null) {
            hideTask.cancel();
        }
    }

    final void scheduleHide() {
        cancelHide();
        hideTask = new HideControlsTask(this);
        hideTimer.schedule(hideTask, hideDelayMs);
    }

    final void showControls() {
        // The flag guards both methods, so repeated calls do not replay the fade animations.
        if (!controlsVisible) {
            View top = findViewById(R.id.video_controls);
            View bottom = findViewById(R.id.video_navigation);
            fadeIn(top);
            fadeIn(bottom);
            controlsVisible = true;
        }
    }

    final void hideControls() {
        if (controlsVisible) {
            View top = findViewById(R.id.video_controls);
            View bottom = findViewById(R.id.video_navigation);
            fadeOut(top);
            fadeOut(bottom);
            controlsVisible = false;
        }
    }

    private final void fadeIn(View view) {
        // The view is brought in front of its siblings, so the faded-in controls draw over the
        // video surface.
        view.getParent().bringChildToFront(view);
        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        anim.reset();
        anim.setAnimationListener(new VisibilityAnimationListener(this, view));
        // Fill-after keeps the view at the animation's final alpha once it ends.
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    final void fadeOut(View view) {
        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        anim.reset();
        anim.setAnimationListener(new HideAnimationListener(this, view));
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }
}
