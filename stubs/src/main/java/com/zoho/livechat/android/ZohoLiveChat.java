/*
 * Stand-in for the Zoho live chat SDK (com.zoho.livechat.android), which the Maven registry does
 * not serve. Written from the app's callers: Chat.setTitle and Chat.open. No chat server can be
 * reached here, so open shows the chat's title and the visitor in a plain dialog.
 */
package com.zoho.livechat.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.zoho.salesiqembed.ZohoSalesIQ;

/** The chat window. */
public final class ZohoLiveChat {

    private ZohoLiveChat() {
    }

    public static final class Chat {
        private static String title;

        private Chat() {
        }

        public static void setTitle(String title) {
            Chat.title = title;
        }

        public static String getTitle() {
            return title;
        }

        /**
         * Shows the chat on the activity in front (tracked once ZohoSalesIQ.init has run): its
         * title and the visitor's name, email and number, with a button to close it.
         */
        public static void open() {
            Activity activity = ZohoSalesIQ.getResumedActivity();
            if (activity == null || activity.isFinishing()) {
                Log.w("ZohoLiveChat", "No screen to open the chat on");
                return;
            }
            String message = "Chatting as " + valueOrDash(ZohoSalesIQ.Visitor.getName())
                    + "\nEmail: " + valueOrDash(ZohoSalesIQ.Visitor.getEmail())
                    + "\nMobile: " + valueOrDash(ZohoSalesIQ.Visitor.getContactNumber())
                    + "\n\nThe support team cannot be reached from this build.";
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }

        private static String valueOrDash(String value) {
            return value == null || value.isEmpty() ? "-" : value;
        }
    }
}
