/*
 * Stand-in for the Google Maps client library (com.google.android.gms.maps). The served library
 * only draws once the Google Play services app on the device hands it a map; with no such app
 * here the map never gets ready, so the package is a plain stand-in: it keeps what the app puts on
 * the map (markers, camera, style) and draws none of it. Written from the app's callers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Makes camera updates. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null, 0);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(null, bounds, padding);
    }
}
