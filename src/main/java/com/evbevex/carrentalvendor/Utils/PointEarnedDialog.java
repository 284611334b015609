package com.evbevex.carrentalvendor.Utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.evbevex.carrentalvendor.R;

/**
 * Tells the vendor a performance point was earned (for adding a friend, sharing the business card
 * or a quotation). The optional onDone runs when the vendor closes the dialog.
 */
public class PointEarnedDialog {
    private final Context context;
    private final Runnable onDone;

    public PointEarnedDialog(Context context) {
        this(context, null);
    }

    public PointEarnedDialog(Context context, Runnable onDone) {
        this.context = context;
        this.onDone = onDone;
    }

    public void showDialog(String message) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_point_earned);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.point_message)).setText(message);
        Button ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (onDone != null) {
                onDone.run();
            }
        });
        dialog.show();
    }
}
