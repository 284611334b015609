/*
 * Stand-in for the Places SDK's AutocompleteActivityMode
 * (com.google.android.libraries.places.widget.model). The registry serves only Places 6.x, which
 * lacks the Autocomplete widget, so the whole package is a stand-in.
 */
package com.google.android.libraries.places.widget.model;

/** Whether the autocomplete screen covers the whole screen or sits over the caller. */
public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}
