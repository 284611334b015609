/*
 * Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics), which the Maven
 * registry does not serve. Written from the app's caller:
 * new EventBuilder().setCategory(..).set(..).setAction(..).build().
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builders of hits: maps of Measurement Protocol parameters for Tracker.send. */
public final class HitBuilders {

    private HitBuilders() {
    }

    /** An event hit (&t=event) with a category (&ec) and an action (&ea). */
    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        /** Any parameter, such as "&uid" for the user id. */
        public EventBuilder set(String name, String value) {
            params.put(name, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
