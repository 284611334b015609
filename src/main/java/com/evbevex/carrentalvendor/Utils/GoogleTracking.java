package com.evbevex.carrentalvendor.Utils;

import android.content.Context;

/** Reports that a screen was opened, with a label naming the vendor. */
public class GoogleTracking {

    public static void tracking(Context context, String screenName, String label) {
        Utils.sendAnalyticsReport(context, screenName, label, screenName);
    }
}
