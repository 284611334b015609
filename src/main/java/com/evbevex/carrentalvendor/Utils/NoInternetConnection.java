package com.evbevex.carrentalvendor.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.evbevex.carrentalvendor.R;

/**
 * Tells the user that the action needs an internet connection.
 */
public class NoInternetConnection {

    /**
     * Shows the no-internet dialog over the activity; OK closes it. Nothing is shown once the
     * activity is gone or finishing.
     */
    public static void showNoInternetDialog(Activity activity, Context context) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.no_internet);
        dialog.findViewById(R.id.no_internet_ok).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
