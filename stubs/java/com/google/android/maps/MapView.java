// Stand-in for the Google Maps v1 add-on's MapView (the add-on is not available): no tiles; a plain
// background with its overlays drawn at their points around the current center and span.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private boolean builtInZoomControls;
    GeoPoint center = new GeoPoint(0, 0);
    int latSpanE6 = 360000000 / 2;
    int lonSpanE6 = 360000000;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuiltInZoomControls(boolean on) {
        // Only stored: no zoom controls appear, unlike the add-on's MapView.
        builtInZoomControls = on;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    /** Screen position of a point: the center is the middle of the view, the span fills it. */
    int[] toPixels(GeoPoint p) {
        int w = getWidth();
        int h = getHeight();
        long dx = (long) (p.getLongitudeE6() - center.getLongitudeE6()) * w / Math.max(1, lonSpanE6);
        long dy = (long) (center.getLatitudeE6() - p.getLatitudeE6()) * h / Math.max(1, latSpanE6);
        return new int[] {(int) (w / 2 + dx), (int) (h / 2 + dy)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(230, 228, 220));
        for (Overlay o : overlays) {
            o.draw(canvas, this, false);
        }
    }
}
