/*
 * Stand-in for the Zoho SalesIQ support chat SDK (com.zoho.salesiqembed), which the Maven
 * registry does not serve. Written from the app's callers: init, showLauncher and the Visitor
 * setters. It keeps what it is given; ZohoLiveChat.Chat.open shows it in a plain dialog.
 */
package com.zoho.salesiqembed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** The support chat service: its keys, launcher visibility, visitor details and current screen. */
public final class ZohoSalesIQ {

    private static String appKey;
    private static String accessKey;
    private static boolean launcherVisible = true;
    private static Activity resumedActivity;
    private static Application trackedApplication;

    private ZohoSalesIQ() {
    }

    /** Keeps the keys and follows which activity is in front, for the chat window. */
    public static synchronized void init(Application application, String appKey, String accessKey) {
        if (trackedApplication != application) {
            application.registerActivityLifecycleCallbacks(new ResumedActivityTracker());
            trackedApplication = application;
            resumedActivity = null;
        }
        ZohoSalesIQ.appKey = appKey;
        ZohoSalesIQ.accessKey = accessKey;
    }

    /** Whether the floating chat launcher should be shown. */
    public static void showLauncher(boolean visible) {
        launcherVisible = visible;
    }

    public static boolean isLauncherVisible() {
        return launcherVisible;
    }

    /** The activity in front, or null when none is resumed or init was not called. */
    public static Activity getResumedActivity() {
        return resumedActivity;
    }

    /** Who is chatting. */
    public static final class Visitor {
        private static String name;
        private static String email;
        private static String contactNumber;

        private Visitor() {
        }

        public static void setName(String name) {
            Visitor.name = name;
        }

        public static void setEmail(String email) {
            Visitor.email = email;
        }

        public static void setContactNumber(String contactNumber) {
            Visitor.contactNumber = contactNumber;
        }

        public static String getName() {
            return name;
        }

        public static String getEmail() {
            return email;
        }

        public static String getContactNumber() {
            return contactNumber;
        }
    }

    private static final class ResumedActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
