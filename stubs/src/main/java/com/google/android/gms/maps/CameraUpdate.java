/*
 * Stand-in for the Google Maps client library (com.google.android.gms.maps). The served library
 * only draws once the Google Play services app on the device hands it a map; with no such app
 * here the map never gets ready, so the package is a plain stand-in: it keeps what the app puts on
 * the map (markers, camera, style) and draws none of it. Written from the app's callers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Where the camera is to go: a centre, or bounds to fit with a padding. */
public final class CameraUpdate {
    public final LatLng target;
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLng target, LatLngBounds bounds, int padding) {
        this.target = target;
        this.bounds = bounds;
        this.padding = padding;
    }
}
