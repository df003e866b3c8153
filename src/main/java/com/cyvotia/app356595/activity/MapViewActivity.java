/*
 * Shows one coordinate on a Google map with a marker titled by the "caption" extra. It parses the
 * "lat" and "long" extras, converts them to a GeoPoint and centres and zooms the map on it. The
 * "find address" menu item reverse-geocodes the stored coordinates and opens the first address
 * found as a geo: search in another app. A result for request code 9000 finishes the screen.
 */
package com.cyvotia.app356595.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app356595.R;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.map.MarkerOverlay;
import com.cyvotia.app356595.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {

    /**
     * Kept in degrees as parsed, so the geocoder can use them unchanged after the map is set up.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run after super.onCreate and before setContentView, because window features cannot
        // be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.feed_map_view);
        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);

        String longString = getIntent().getExtras().getString("long");
        String latString = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");

        // Missing extras or text that is not a number throw here, and the activity is not created.
        longitude = Double.parseDouble(longString);
        latitude = Double.parseDouble(latString);

        // GeoPoint takes whole microdegrees, so degrees are scaled by one million and truncated by
        // intValue; for example, 37.4219 becomes 37421900.
        Double lng = longitude * 1e6;
        Double lat = latitude * 1e6;

        GeoPoint point = new GeoPoint(lat.intValue(), lng.intValue());

        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        MarkerOverlay itemizedOverlay = new MarkerOverlay(drawable);

        OverlayItem overlayitem = new OverlayItem(point, caption, caption);
        mapView.getController().animateTo(point);
        // Span values are in microdegrees, so 10000 by 10000 shows about 0.01 degree in each
        // direction.
        mapView.getController().zoomToSpan(10000, 10000);
        itemizedOverlay.addItem(overlayitem);
        mapOverlays.add(itemizedOverlay);
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.mnu_find_address:
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                try {
                    // Only one result is requested, and an empty list opens nothing while still
                    // counting the item as handled.
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses.size() > 0) {
                        String address = AddressFormatter.format(addresses.get(0));

                        // The address goes into the query encoded, with coordinates 0,0, so the
                        // maps app searches for the address text.
                        Uri geoLocation = Uri.parse("geo:0,0?q=" + Uri.encode(address));
                        Intent intent = new Intent(Intent.ACTION_VIEW, geoLocation);
                        startActivity(intent);
                    }
                } catch (IOException e) {
                    // An I/O failure of the geocoder is only reported; no map app is opened.
                    ErrorReporter.report(e);
                }

                handled = true;
                break;

            default:
                handled = false;
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code leaves the screen open.
        if (requestCode == 9000) {
            finish();
        }
    }
}
