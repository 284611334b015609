/*
 * Stand-in for Firebase In-App Messaging's Action (com.google.firebase.inappmessaging.model),
 * which the Maven registry does not serve. Written from the app's caller, which reads actionUrl.
 */
package com.google.firebase.inappmessaging.model;

import androidx.annotation.Nullable;

/** What tapping a message button does: open a URL, or nothing when the URL is null. */
public class Action {

    private final String actionUrl;

    public Action(@Nullable String actionUrl) {
        this.actionUrl = actionUrl;
    }

    @Nullable
    public String getActionUrl() {
        return actionUrl;
    }
}
