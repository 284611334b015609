/*
 * Keeps at most one ProgressDialog: showProgressBar closes any earlier one first, and dismiss
 * drops the reference so later calls start fresh.
 */
package com.evbevex.carrentalvendor.Utils;

import android.app.ProgressDialog;
import android.content.Context;

/** A progress dialog with a title and a message (place search, nearby customers). */
public class Loading {
    private final Context context;
    private ProgressDialog dialog;

    public Loading(Context context) {
        this.context = context;
    }

    public void showProgressBar(String title, String message) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Not cancelable, so the back key leaves it up until dismiss is called.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
