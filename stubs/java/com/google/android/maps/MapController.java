// Stand-in for the Google Maps v1 add-on's MapController (the add-on is not available):
// remembers the center and span it is given and redraws its MapView.
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Moves at once; the add-on animates the map to the point.
     */
    public void animateTo(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        mapView.latSpanE6 = latSpanE6;
        mapView.lonSpanE6 = lonSpanE6;
        mapView.invalidate();
    }
}
