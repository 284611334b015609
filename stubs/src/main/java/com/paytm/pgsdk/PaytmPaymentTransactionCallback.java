/*
 * Stand-in for the Paytm payment SDK's callback (com.paytm.pgsdk), which the Maven registry does
 * not serve. Written from the methods the app's WalletActivity overrides.
 */
package com.paytm.pgsdk;

import android.os.Bundle;

/** Receives the outcome of PaytmPGService.startPaymentTransaction on the main thread. */
public interface PaytmPaymentTransactionCallback {

    /** The gateway answered; the bundle holds ORDERID, TXNAMOUNT, STATUS and RESPMSG. */
    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void someUIErrorOccurred(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();

    /** The transaction was not completed; the bundle holds ORDERID, TXNAMOUNT, STATUS and RESPMSG. */
    void onTransactionCancel(String inErrorMessage, Bundle inResponse);

    void onErrorProceed(String inErrorMessage);
}
