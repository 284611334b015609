/*
 * Stand-in for the Places SDK's Place (com.google.android.libraries.places.api.model). The
 * registry serves only Places 6.x, which lacks the getters the app uses (getName, getAddress,
 * getLatLng), so the whole package is a stand-in. Written from the app's callers.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A place picked by the user. A field not asked for in the request is null. */
public final class Place {

    /** The fields a request can ask for. */
    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    /** The place's own name, e.g. the city. */
    public String getName() {
        return name;
    }

    /** The full formatted address. */
    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
