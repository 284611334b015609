/*
 * Stand-in for Firebase In-App Messaging (com.google.firebase.inappmessaging), which the Maven
 * registry does not serve. Written from the app's caller, which registers its click listener.
 */
package com.google.firebase.inappmessaging;

import java.util.ArrayList;
import java.util.List;

/** Shows the campaigns' in-app messages; here there are none, so no listener is ever told of a tap. */
public class FirebaseInAppMessaging {

    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();
    private final List<FirebaseInAppMessagingClickListener> clickListeners = new ArrayList<>();

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void addClickListener(FirebaseInAppMessagingClickListener listener) {
        clickListeners.add(listener);
    }
}
