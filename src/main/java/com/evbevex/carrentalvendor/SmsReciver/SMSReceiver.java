/*
 * Receives SMS Retriever broadcasts and turns each one into a single callback on the registered
 * listener. onReceive ignores other actions, reads the Status extra and branches on its code. On
 * success it cuts a code out of the message text, three failure codes pass a fixed error string,
 * and a timeout calls onOTPTimeOut.
 */
package com.evbevex.carrentalvendor.SmsReciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SMSReceiver extends BroadcastReceiver {
    /**
     * This is null until setOTPListener is called. Every branch checks it, so results that arrive
     * earlier are dropped silently.
     */
    private OTPReceiveListener otpListener;

    public void setOTPListener(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            // Status codes other than these five match no case, so no callback fires.
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    //Extract the message

                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    String otp = "";
                    try {
                        // Takes the four characters at indexes 8 to 11, so the message
                        // "abcdefgh1234" yields "1234". A message shorter than 12 characters, or a
                        // null message, throws an exception that is caught here, and the listener
                        // then receives the empty string.
                        otp = message.substring(8, 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (otpListener != null) {
                        otpListener.onOTPReceived(otp);
                    }
                    break;
                case CommonStatusCodes.API_NOT_CONNECTED:

                    if (otpListener != null) {
                        otpListener.onOTPReceivedError("API NOT CONNECTED");
                    }
                    break;

                case CommonStatusCodes.NETWORK_ERROR:
                    //instruct the user if an error occurs with the network
                    if (otpListener != null) {
                        otpListener.onOTPReceivedError("NETWORK ERROR");
                    }
                    break;
                case CommonStatusCodes.TIMEOUT:

                    if (otpListener != null) {
                        otpListener.onOTPTimeOut();
                    }
                    break;
                case CommonStatusCodes.ERROR:
                    if (otpListener != null) {
                        otpListener.onOTPReceivedError("SOME THING WENT WRONG");
                    }
                    break;
            }
        }
    }

    public interface OTPReceiveListener{
        void onOTPReceived(String otp);
        void onOTPTimeOut();
        void onOTPReceivedError(String error);
    }
}
