// Stand-in for the Google Maps v1 add-on's Overlay (the add-on is not available): something drawn over a MapView.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
    /** Draws this overlay; the stand-in base draws nothing. */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}
