/*
 * Stand-in for the Google Maps client library (com.google.android.gms.maps). The served library
 * only draws once the Google Play services app on the device hands it a map; with no such app
 * here the map never gets ready, so the package is a plain stand-in: it keeps what the app puts on
 * the map (markers, camera, style) and draws none of it. Written from the app's callers.
 */
package com.google.android.gms.maps;

/** The map's gesture and control switches. */
public class UiSettings {
    private boolean scrollGestures = true, mapToolbar = true, zoomControls = true, myLocationButton = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbar;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }
}
