package com.cyvotia.app356595.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.callbacks.ResultCallback;
import com.cyvotia.app356595.feed.components.Feed;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.util.Strings;

/**
 * {@link ResultCallback} for handling {@link Feed} loading/progress and whatnot
 */
public final class FeedLoadCallback implements ResultCallback {

    private BaseActivity activity;            // context to run on
    private int view;
    private int sectionView;
    private String section;                 // section
    private String url;                     // url
    private int successWhat;                // what to use when the success message is sent
    private int errorWhat;
    private boolean clearCacheOnError;
    private boolean cancelled = false;


    public FeedLoadCallback(BaseActivity activity, String url, String section, int view, int successWhat, int errorWhat, boolean clearCacheOnError) {

        this.activity = activity;
        this.section = section;
        this.url = url;
        this.view = view;
        // The section view is always the slider id, whatever the caller passes.
        this.sectionView = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.clearCacheOnError = clearCacheOnError;
    }

    /**
     * Does nothing; results arrive through onProgress.
     */
    @Override
    public final void onSuccess(Object value, Integer code) {

    }

    @Override
    public final void onProgress(Object value, Integer code) {
        // what to send
        int what;

        // what feed
        Feed feed = (Feed) value;

        // After cancel() no messages reach the activity.
        if (cancelled) {
            return;
        }

        // This default is replaced by successWhat whenever the code passes the check below.
        if (code == ResultCodes.RESULT_FAIL_NO_CONNECTION) {
            what = 10008;
        } else {
            what = 10006;
        }

        // if we got an answer
        if ((code & 0x11000000) == ResultCodes.SUCCESS) {
            what = successWhat;
        }
        // if there's an error
        else {
            TrackerModule.getLogger().warn("Feed load failed with error [" + ResultCodes.getName(code) + "]");
            // Clearing the whole feed cache forces a fresh load next time, not just of this URL.
            if (clearCacheOnError)
                AppContext.getInstance().getFeedModule().getFeedService().clear();

        }

        // build a bundle to pass to the activity
        Bundle bun = new Bundle();
        bun.putString("url", url);
        bun.putString("section", section);
        bun.putInt("view", view);
        bun.putInt("section_view", sectionView);
        // An Integer code that is null would fail here with a NullPointerException.
        bun.putInt("result", code);


        // create a message for ui queue
        Message message = new Message();
        // pass data
        message.setData(bun);
        // set the message type
        message.what = what;

        // send message
        activity.getHandler().sendMessage(message);

        // if the status indicates OK
        if ((code & 0x11000000) == ResultCodes.SUCCESS) {
            // build a bundle to pass to the activity
            Bundle bundle = new Bundle();

            // get the name of the feed
            String name;
            // A non-blank section name wins over the feed's own title; the feed must not be null
            // when the section is blank.
            if (!Strings.isBlank(section)) {
                name = section;
            } else {
                name = feed.getTitle();
            }

            // set title
            bundle.putString("text", name);

            // create a message for ui queue
            Message titleMessage = new Message();

            // pass data
            titleMessage.setData(bundle);

            // set the message type
            titleMessage.what = 10099;

            // send message
            activity.getHandler().sendMessage(titleMessage);
        }

    }

    /**
     * cancel this callback, it won't do anything
     */
    public final void cancel() {
        // The flag is not volatile; only onProgress and onValue check it, and onError still sends
        // its message.
        cancelled = true;
    }

    @Override
    public final void onValue(String value) {

        if (cancelled) {
            return;
        }

        // build a bundle to pass the text
        Bundle bun = new Bundle();
        bun.putString("text", value);

        // create a message for ui queue
        Message message = new Message();

        // pass data
        message.setData(bun);

        // set the message type
        message.what = 10099;

        // send message
        activity.getHandler().sendMessage(message);

    }

    @Override
    public final void onError(Exception ex, Integer code) {
        // set title text to error
        onValue("Error");

        // report error
        ErrorReporter.report(ex);

        // create a message for ui queue
        Message message = new Message();

        // set the message type and pass data
        message.what = errorWhat;
        Bundle bundle = new Bundle();
        // The code is unboxed for the result extra, so a null code fails here.
        bundle.putString("text", ResultCodes.getMessage(activity, code));
        bundle.putInt("result", code);
        message.setData(bundle);

        // send message
        activity.getHandler().sendMessage(message);
    }
}
