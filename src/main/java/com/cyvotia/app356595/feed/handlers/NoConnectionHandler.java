/*
 * Shows a section's error view with fixed "No Internet Connection" text in both the title and
 * error fields and restores the refresh button. It then asks the view manager to show the error
 * view in place of the list named by "view" for the "section" in the message.
 */
package com.cyvotia.app356595.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.handler.ActivityMessageHandler;

public final class NoConnectionHandler implements ActivityMessageHandler {

    public NoConnectionHandler() {
    }

    @Override
    public final void handleMessage(final BaseActivity activity, Message msg) {
        TextView titleText = (TextView) activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView) activity.findViewById(R.id.error_text);
        // A missing view key arrives as 0 and a missing section as null; both are passed on
        // unchanged.
        int listViewId = msg.getData().getInt("view");
        String currentSectionId = msg.getData().getString("section");

        String message = "No Internet Connection";
        errorText.setText("No Internet Connection");
        titleText.setText(message);

        View refreshView = activity.findViewById(R.id.slider_refresh);

        View progressView = activity.findViewById(R.id.slider_progress);
        progressView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);

        AppContext.getInstance().getViewManager().showViewForSection(R.id.errorview, listViewId, currentSectionId);
    }
}
