/*
 * Stand-in for the Places SDK's TypeFilter (com.google.android.libraries.places.api.model). The
 * registry serves only Places 6.x, which lacks the Autocomplete widget, so the whole package is a
 * stand-in. The app looks up both cities and addresses.
 */
package com.google.android.libraries.places.api.model;

/** What kind of place the autocomplete screen asks for. */
public enum TypeFilter {
    ADDRESS, CITIES
}
