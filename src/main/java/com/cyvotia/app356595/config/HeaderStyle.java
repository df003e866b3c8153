/*
 * Carries the header and list colours and the header image choice parsed from configuration, and
 * applies the header to an activity. ConfigLoader fills it through the setters; applyTo then finds
 * the title text and image views and chooses what to show from the current orientation.
 */
package com.cyvotia.app356595.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app356595.R;

public final class HeaderStyle {
    /**
     * Colours are packed ARGB ints with full alpha; until set, backgrounds are white and title and
     * row colours black.
     */
    private int headerBgColor = 0xffffffff;
    private int sectionHeaderBgColor = 0xffffffff;
    private int headerTitleBgColor = 0xff000000;
    private int rowDescColor = 0xff000000;
    private int rowTitleColor = 0xff000000;
    private String headerImage;
    private boolean useHeaderImage = false;

    /**
     * Holds a CSS-style colour; ConfigLoader replaces it with an rgb(...) string of the row title
     * colour.
     */
    private String colorString = "#000000";

    public HeaderStyle() {
    }

    public final void setHeaderBgColor(int headerBgColor) {
        this.headerBgColor = headerBgColor;
    }

    public final void setSectionHeaderBgColor(int sectionHeaderBgColor) {
        this.sectionHeaderBgColor = sectionHeaderBgColor;
    }

    public final void setHeaderTitleBgColor(int headerTitleBgColor) {
        this.headerTitleBgColor = headerTitleBgColor;
    }

    public final int getRowDescColor() {
        return rowDescColor;
    }

    public final void setRowDescColor(int rowDescColor) {
        this.rowDescColor = rowDescColor;
    }

    public final int getRowTitleColor() {
        return rowTitleColor;
    }

    public final void setRowTitleColor(int rowTitleColor) {
        this.rowTitleColor = rowTitleColor;
    }

    public final String getColorString() {
        return colorString;
    }

    public final void setColorString(String colorString) {
        this.colorString = colorString;
    }

    public final void setUseHeaderImage(boolean useHeaderImage) {
        this.useHeaderImage = useHeaderImage;
    }

    public final void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    /**
     * Expects the activity layout to contain titletext and titleimage; if either is absent,
     * findViewById returns null and the visibility calls throw.
     */
    public final void applyTo(Activity activity, String headerTitle) {
        TextView titleView = (TextView) activity.findViewById(R.id.titletext);
        ImageView titleImage = (ImageView) activity.findViewById(R.id.titleimage);

        int orientation = activity.getResources().getConfiguration().orientation;
        // In landscape the header is hidden and the window goes fullscreen.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //landscape
            titleImage.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //portrait
            if (useHeaderImage) {
                titleView.setVisibility(View.GONE);
                titleImage.setImageResource(R.drawable.header);
                titleImage.setVisibility(View.VISIBLE);
            } else {
                titleImage.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);

                titleView.setText(headerTitle);
                // Of the stored colours, only headerBgColor is applied by this method.
                titleView.setBackgroundColor(headerBgColor);
            }
        }
    }
}
