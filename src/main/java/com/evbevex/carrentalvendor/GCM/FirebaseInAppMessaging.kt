/*
 * Handles clicks on Firebase In-App Messaging messages by printing the clicked action's URL and
 * the message's string form to standard output, and does nothing else.
 */
package com.evbevex.carrentalvendor.GCM

import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage

class FirebaseInAppMessaging : FirebaseInAppMessagingClickListener {
    override fun messageClicked(inAppMessage: InAppMessage, action: Action) {

        // If actionUrl is null, toString() yields the text "null" rather than throwing.
        var url: String = action.actionUrl.toString()

        println("in App Message url is" + url)

        println("in App Message message is" + inAppMessage.toString())

    }

}
