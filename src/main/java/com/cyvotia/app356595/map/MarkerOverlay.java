/*
 * Map overlay that draws a list of items with one marker anchored at its bottom centre; each add
 * calls populate so the base class re-reads size and builds items through createItem.
 */
package com.cyvotia.app356595.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MarkerOverlay extends ItemizedOverlay {

    /**
     * Untyped list, so createItem casts entries back to OverlayItem.
     */
    private final ArrayList items = new ArrayList();

    public MarkerOverlay(Drawable marker) {
        super(boundCenterBottom(marker));
        // an overlay drawn before any item is added needs its state set up too
        populate();
    }

    public final void addItem(OverlayItem item) {
        items.add(item);
        populate();
    }

    @Override
    protected final OverlayItem createItem(int index) {
        return (OverlayItem) items.get(index);
    }

    public final int size() {
        return items.size();
    }
}
