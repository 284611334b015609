/*
 * Stand-in for the Paytm payment SDK's service (com.paytm.pgsdk), which the Maven registry does
 * not serve. Written from the app's caller: getProductionService, initialize and
 * startPaymentTransaction. This is billing: no payment can be made here, so every transaction is
 * reported back as not completed. Only a test may make it answer paid, through
 * setAnswerPaidForTests.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** Runs a payment for an initialized order and reports the outcome to a callback. */
public class PaytmPGService {

    private static boolean answerPaidForTests;

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /**
     * For tests only: true makes later transactions report success (STATUS TXN_SUCCESS) instead of
     * a cancelled one. Defaults to false; tests must set it back.
     */
    public static void setAnswerPaidForTests(boolean paid) {
        answerPaidForTests = paid;
    }

    /**
     * @param order       the order to pay
     * @param certificate client certificate; none is used here (the app passes null)
     */
    public synchronized void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    /**
     * Reports the order's outcome to the callback on the main thread: onTransactionCancel with
     * STATUS TXN_FAILURE, or onTransactionResponse with STATUS TXN_SUCCESS when a test asked for
     * paid answers. Without an initialized order, someUIErrorOccurred is called.
     */
    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParamsToPG, PaytmPaymentTransactionCallback callback) {
        final PaytmOrder current = order;
        final boolean paid = answerPaidForTests;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current == null) {
                callback.someUIErrorOccurred("No order was initialized");
                return;
            }
            Bundle response = new Bundle();
            response.putString("ORDERID", current.get("ORDER_ID"));
            response.putString("TXNAMOUNT", current.get("TXN_AMOUNT"));
            if (paid) {
                response.putString("STATUS", "TXN_SUCCESS");
                response.putString("RESPMSG", "Txn Success");
                callback.onTransactionResponse(response);
            } else {
                response.putString("STATUS", "TXN_FAILURE");
                response.putString("RESPMSG", "Transaction cancelled by user");
                callback.onTransactionCancel("Transaction cancelled by user", response);
            }
        });
    }
}
