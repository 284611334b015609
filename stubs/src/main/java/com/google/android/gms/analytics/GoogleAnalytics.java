/*
 * Stand-in for Google Analytics' entry point (com.google.android.gms.analytics), which the
 * Maven registry does not serve. The app's existing code only uses Tracker (obtained from the
 * missing MyApplications.getTracker); this is where such a Tracker comes from.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** One per process; hands out one Tracker per tracking id. */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Map<String, Tracker> trackers = new HashMap<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The tracker for the tracking id, made on first use. */
    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    /** The tracker configured by an XML resource, made on first use. */
    public Tracker newTracker(int configResId) {
        return newTracker("config:" + configResId);
    }
}
