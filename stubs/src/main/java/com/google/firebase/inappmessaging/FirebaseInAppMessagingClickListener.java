/*
 * Stand-in for Firebase In-App Messaging's click listener (com.google.firebase.inappmessaging),
 * which the Maven registry does not serve. Written from the app's Kotlin implementation.
 */
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;

/** Told when the user taps an action of an in-app message. */
public interface FirebaseInAppMessagingClickListener {

    void messageClicked(InAppMessage inAppMessage, Action action);
}
