/*
 * Stand-in for Firebase In-App Messaging's InAppMessage (com.google.firebase.inappmessaging.model),
 * which the Maven registry does not serve. The app's listener only prints it (toString).
 */
package com.google.firebase.inappmessaging.model;

/** A message shown inside the app: its campaign, title and body. */
public class InAppMessage {

    private final String campaignId;
    private final String title;
    private final String body;

    public InAppMessage(String campaignId, String title, String body) {
        this.campaignId = campaignId;
        this.title = title;
        this.body = body;
    }

    @Override
    public String toString() {
        return "InAppMessage{campaignId=" + campaignId + ", title=" + title + ", body=" + body + "}";
    }
}
