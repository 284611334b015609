/*
 * Shows a message dialog whose title and button action depend on whether bookingId is empty. With
 * an empty id, the title is offer_lost and the button dismisses the dialog and calls
 * iRefreshData.refresh(). Otherwise the title is offer_confirmed and the button opens
 * Booking_Details with the id as the "booking_id" extra.
 */
package com.evbevex.carrentalvendor.Activitys.NewOffer.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Activitys.NewOffer.interface_data.IRefreshData;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.R;

public class DialogRefresh {
    public static void dialogRefresh(Context context, String message, String bookingId, IRefreshData iRefreshData) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_data_notification_message);
        // Back and outside taps cannot close the dialog, so the button is the only way out and one
        // of its two actions always runs.
        dialog.setCancelable(false);
        final Window window = dialog.getWindow();
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        TextView titelDailog = dialog.findViewById(R.id.dialog_title);
        TextView desendiog = dialog.findViewById(R.id.dialog_message);
        Button noBtn = dialog.findViewById(R.id.positive_button);


        // bookingId must not be null, because isEmpty() is called on it both here and in the click
        // handler.
        if (bookingId.isEmpty()) {
            titelDailog.setText(context.getString(R.string.offer_lost));
        } else {
            titelDailog.setText(context.getString(R.string.offer_confirmed));
        }

        desendiog.setText(message);


        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (bookingId.isEmpty()) {
                    iRefreshData.refresh();
                } else {
                    Intent intent = new Intent(context, Booking_Details.class);
                    // This flag lets startActivity work when the passed context is not an
                    // Activity, such as an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("booking_id", bookingId);
                    context.startActivity(intent);

                }

            }
        });
        dialog.show();


    }
}
