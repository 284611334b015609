/*
 * Lets the vendor choose how a booking is paid: by themselves, in cash with an optional customer
 * advance, or through a shared payment link with an advance. onCreate binds the views and calls
 * sharedPreference, which sets Main_Amount, the upper limit for any advance, from the lumpsum
 * price when lumpsum_flag is "1" and from the total estimate otherwise. Each accepted choice
 * writes payment_type, advanced_taken_from_customer, is_advance_to_take, paid_by_me and share_link
 * into the "Result" preferences, then opens MakePayment_self_p2p and finishes this screen.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Activitys.MakePayment.MakePayment_self_p2p;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.snackbar.Snackbar;

public class Booking_Payment_Self extends BaseActivity implements View.OnClickListener {
    Button cashPayment, shareLink, payByMe, book_cash, book_sharelink;
    ExpandableRelativeLayout expandableLayout_cashPayment, expandableLayout_shareLink;
    /**
     * Rounded whole amount that caps any advance; it stays 0 until sharedPreference runs.
     */
    Integer Main_Amount = 0;
    Context context;
    EditText edit_advanced_cash,edit_advanced_share;
    LinearLayout root;
    TextView text_amount_info;

    String lumpsum_flag;
    String lumpsum_pricing;
    String Total_Estimated_Price;
    String Advance_paid_online;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_payment_self);
        context = this;
        cashPayment = (Button) findViewById(R.id.cashPayment);
        shareLink = (Button) findViewById(R.id.shareLink);
        payByMe = (Button) findViewById(R.id.payByMe);

        book_cash = (Button) findViewById(R.id.book_cash);
        book_sharelink = (Button) findViewById(R.id.book_sharelink);

        expandableLayout_cashPayment = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout_cashPayment);
        expandableLayout_shareLink = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout_shareLink);

        edit_advanced_cash = (EditText) findViewById(R.id.edit_advanced_cash);
        edit_advanced_share = (EditText) findViewById(R.id.edit_advanced_share);
        root = (LinearLayout) findViewById(R.id.root);

        text_amount_info = (TextView) findViewById(R.id.text_amount_info);

        cashPayment.setOnClickListener(this);
        shareLink.setOnClickListener(this);
        payByMe.setOnClickListener(this);
        book_cash.setOnClickListener(this);
        book_sharelink.setOnClickListener(this);

        // Must run after text_amount_info is bound, since it writes the amount label.
        sharedPreference();
    }

    @Override
    public void onClick(View v) {
        // The cash and share link buttons only expand or collapse their panels; the book buttons
        // inside them do the saving.
        if (v == cashPayment) {
            expandableLayout_cashPayment.toggle();

        } else if (v == shareLink) {
            expandableLayout_shareLink.toggle();

        } else if (v == payByMe) {

            // Pay by me stores a cash payment with no advance taken from the customer, so no
            // amount is read or checked.
            try {

                SharedPreferences prefs1 = getSharedPreferences("Result", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs1.edit();
                editor.putString("payment_type", "cash");
                editor.putString("advanced_taken_from_customer", "0");
                editor.putString("is_advance_to_take", "0");
                editor.putString("paid_by_me", "1");
                editor.putString("share_link", "0");
                // commit writes synchronously, so the flags are persisted before
                // MakePayment_self_p2p is started.
                editor.commit();


                startActivity(new Intent(getApplicationContext(), MakePayment_self_p2p.class));
                finish();


            } catch (Exception e) {
                // Any exception while saving or starting the next screen shows this snackbar
                // instead.
                Snackbar.make(root, "Please Amount in Advanced Customer", Snackbar.LENGTH_LONG).show();
            }

        } else if (v == book_cash) {

            try {
                // Empty, non-numeric or decimal input such as "12.5" throws NumberFormatException
                // and ends in the catch's snackbar.
                Integer edit_advanced_value = Integer.parseInt(edit_advanced_cash.getText().toString());

                // Accepted advances run from 0 to Main_Amount inclusive. With Main_Amount 3000,
                // 500 is saved as "500" with is_advance_to_take "1", 0 is saved with "0", and 3500
                // is refused.
                if (edit_advanced_value >= 0) {

                    if (edit_advanced_value <= Main_Amount) {

                        SharedPreferences prefs1 = getSharedPreferences("Result", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs1.edit();
                        editor.putString("payment_type", "cash");
                        editor.putString("advanced_taken_from_customer", String.valueOf(edit_advanced_value));
                        if (edit_advanced_value == 0) {
                            editor.putString("is_advance_to_take", "0");
                        } else {
                            editor.putString("is_advance_to_take", "1");
                        }
                        editor.putString("paid_by_me", "0");
                        editor.putString("share_link", "0");
                        editor.commit();

                        startActivity(new Intent(getApplicationContext(), MakePayment_self_p2p.class));
                        finish();
                    } else {
                        Snackbar.make(root, "Advanced amount is not greater than Lumpsum Price Or Total Estimation Price",
                                Snackbar.LENGTH_LONG).show();

                    }


                } else {
                    Snackbar.make(root, "Please Fill Proper Amount in Advanced Customer", Snackbar.LENGTH_LONG).show();

                }

            } catch (Exception e) {
                Snackbar.make(root, "Please Add Amount in Advanced Customer", Snackbar.LENGTH_LONG).show();
            }


        } else if (v == book_sharelink) {

            try {
                // Parsing follows the same rules as the cash advance; this path always marks an
                // advance as taken.
                Integer edit_advanced_value = Integer.parseInt(edit_advanced_share.getText().toString());

                // a shared payment link needs an advance of at least 100
                if (edit_advanced_value >= 100) {
                    // With Main_Amount 3000, advances from 100 through 3000 pass; 99 and 3001 are
                    // each refused with their own message.
                    if (edit_advanced_value <= Main_Amount) {
                        SharedPreferences prefs1 = getSharedPreferences("Result", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs1.edit();
                        editor.putString("payment_type", "share_link");
                        editor.putString("advanced_taken_from_customer", String.valueOf(edit_advanced_value));
                        editor.putString("is_advance_to_take", "1");
                        editor.putString("paid_by_me", "0");
                        editor.putString("share_link", "1");
                        editor.commit();


                        startActivity(new Intent(getApplicationContext(), MakePayment_self_p2p.class));
                        finish();

                    } else {
                        Snackbar.make(root, "Advanced Share is not greater than Lumpsum Price Or Total Estimation Price",
                                Snackbar.LENGTH_LONG).show();

                    }
                } else {
                    Snackbar.make(root, "Please Add Amount More than 100 or 100", Snackbar.LENGTH_LONG).show();
                }


            } catch (Exception e) {
                Snackbar.make(root, "Please Add Amount in Advanced Customer", Snackbar.LENGTH_LONG).show();
            }


        }

    }

    /**
     * Reads the pricing mode and amounts saved in "Result". Math.round on the parsed float gives
     * an int, e.g. "2499.5" becomes 2500, which becomes both Main_Amount and the shown label.
     */
    public void sharedPreference() {

        SharedPreferences prefs1 = getSharedPreferences("Result", Context.MODE_PRIVATE);

        lumpsum_flag = prefs1.getString("lumpsum_flag", "");
        lumpsum_pricing = prefs1.getString("lumpsum_price", "");
        Total_Estimated_Price = prefs1.getString("Total_Estimated_Price", "");
        Advance_paid_online = prefs1.getString("Advance_paid_online", "");


        // Any value other than "1", including a missing flag, uses the total estimate.
        if (lumpsum_flag.equals("1")) {

            Main_Amount =Math.round(Float.parseFloat(lumpsum_pricing));

            text_amount_info.setText("Lumpsum Rs." +Math.round(Float.parseFloat(lumpsum_pricing)));

        } else {

            Main_Amount =Math.round(Float.parseFloat(Total_Estimated_Price));

            text_amount_info.setText("Total Payment Rs." +Math.round(Float.parseFloat(Total_Estimated_Price)) );


        }
    }
}
