/*
 * Stand-in for Razorpay Checkout (com.razorpay). The registry serves com.razorpay:checkout:1.6.33,
 * but its classes need unserved Google Pay client classes
 * (com.google.android.apps.nbu.paisa.inapp.client.api) and Razorpay's servers, so a stand-in is
 * used. Written from the app's caller: new Checkout(), setImage and open. This is billing: no
 * payment can be made here, so every payment is reported back as failed. Only a test may make it
 * answer paid, through setAnswerPaidForTests.
 */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

/** Opens a payment for the given options and reports the outcome to the activity. */
public class Checkout {

    private static final String TAG = "Checkout";
    /** Error code reported when the payment was not completed. */
    private static final int PAYMENT_CANCELED = 0;

    private static boolean answerPaidForTests;

    private int imageResId;

    /**
     * For tests only: true makes later payments report success instead of an error. Defaults to
     * false; tests must set it back.
     */
    public static void setAnswerPaidForTests(boolean paid) {
        answerPaidForTests = paid;
    }

    /** Logo for the payment screen; kept only, as no payment screen is shown here. */
    public void setImage(int resId) {
        this.imageResId = resId;
    }

    /**
     * Reports the payment described by options (description, currency, amount in subunits) to the
     * activity, which must implement PaymentResultListener: onPaymentError on the main thread, or
     * onPaymentSuccess with a new payment id when a test asked for paid answers.
     */
    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            Log.e(TAG, "Activity does not implement PaymentResultListener");
            return;
        }
        final PaymentResultListener listener = (PaymentResultListener) activity;
        final boolean paid = answerPaidForTests;
        final String summary = options.optString("description") + " ("
                + options.optString("currency") + " " + options.optString("amount") + ")";
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.onPaymentSuccess("pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14));
            } else {
                listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled: " + summary);
            }
        });
    }
}
