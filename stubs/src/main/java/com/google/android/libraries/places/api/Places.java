/*
 * Stand-in for the Places SDK entry point (com.google.android.libraries.places.api). The registry
 * serves only Places 6.x, which lacks the Autocomplete widget and the Place getters the app uses,
 * so the whole package is a stand-in. Keeps the API key used by the autocomplete screen.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

/** Holds the API key that place look-ups are sent with. */
public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    /** The key given to initialize, or null before it. */
    public static synchronized String getApiKey() {
        return apiKey;
    }
}
