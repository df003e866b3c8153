// Stand-in for the Google Maps v1 add-on's ItemizedOverlay (the add-on is not available):
// keeps the items read by populate() and draws the marker drawable once per item.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable marker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.marker = defaultMarker;
    }

    /** Sets the drawable's bounds so its bottom centre is at (0,0). */
    protected static Drawable boundCenterBottom(Drawable d) {
        if (d != null) {
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            d.setBounds(-w / 2, -h, w - w / 2, 0);
        }
        return d;
    }

    /** Reads every item again through size() and createItem(int). */
    protected final void populate() {
        items.clear();
        int n = size();
        for (int i = 0; i < n; i++) {
            items.add(createItem(i));
        }
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow pass draws nothing here, unlike the Maps add-on, which draws the markers'
        // shadows.
        if (shadow || marker == null) {
            return;
        }
        for (Item item : items) {
            int[] xy = mapView.toPixels(item.getPoint());
            canvas.save();
            canvas.translate(xy[0], xy[1]);
            marker.draw(canvas);
            canvas.restore();
        }
    }
}
