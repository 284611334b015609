/*
 * Stand-in for Razorpay Checkout's result listener (com.razorpay). The registry serves
 * com.razorpay:checkout:1.6.33, but its classes need unserved Google Pay client classes
 * (com.google.android.apps.nbu.paisa.inapp.client.api) and Razorpay's servers, so a stand-in is
 * used. Written from the methods the app's WalletActivity overrides.
 */
package com.razorpay;

/** Implemented by the activity passed to Checkout.open; told the outcome on the main thread. */
public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
