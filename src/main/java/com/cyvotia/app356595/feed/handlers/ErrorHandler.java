/*
 * Shows the error view for a section when a feed fails, with a message derived from the result
 * code. It reads "result", "view" and "section" from the message bundle, fills the error texts and
 * restores the refresh button. It then asks the view manager to switch that section's list to the
 * error view.
 */
package com.cyvotia.app356595.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.cache.ResultCodes;
import com.cyvotia.app356595.handler.ActivityMessageHandler;

public final class ErrorHandler implements ActivityMessageHandler {

    public ErrorHandler() {
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message msg) {
        TextView titleText = (TextView) activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView) activity.findViewById(R.id.error_text);
        // Bundle.getInt yields 0 for a missing key, so an absent result or view arrives as 0.
        int resultCode = msg.getData().getInt("result");
        int listViewId = msg.getData().getInt("view");
        String currentSectionId = msg.getData().getString("section");
        
        String message = ResultCodes.getMessage(activity, resultCode);
        errorText.setText(message);
        titleText.setText("Aw Snap!");

        // Looked up from the activity root rather than a section view, so when several sections
        // share these ids the first match is changed.
        View refreshView = activity.findViewById(R.id.slider_refresh);

        View progressView = activity.findViewById(R.id.slider_progress);
        progressView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);

        AppContext.getInstance().getViewManager().showViewForSection(R.id.errorview, listViewId, currentSectionId);
    }
}
